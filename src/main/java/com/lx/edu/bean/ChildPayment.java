/*
 * Holds one fee item for a student: its name, amount due, deadline and payment status, plus the id
 * of the student it belongs to. The constructor sets all five values together, and each can be
 * replaced later through its setter. No field is checked or converted.
 */
package com.lx.edu.bean;

public class ChildPayment {
    private String name;//费用名称
    /**
     * An int, so fractional amounts cannot be held. No sign or range check is applied.
     */
    private int chargeAmount;//应收金额
    private String endTime;//缴费截止日期
    private String payStausId;//缴费状态
    private String studentId;

    public ChildPayment(String name, int chargeAmount, String endTime, String payStausId, String studentId) {
        this.name = name;
        this.chargeAmount = chargeAmount;
        this.endTime = endTime;
        this.payStausId = payStausId;
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(int chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPayStausId() {
        return payStausId;
    }

    public void setPayStausId(String payStausId) {
        this.payStausId = payStausId;
    }
}
