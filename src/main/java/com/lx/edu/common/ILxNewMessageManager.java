package com.lx.edu.common;

/**
 * 新通知数管理
 */
public interface ILxNewMessageManager {
    
    /**
     * 记录最新通知数
     * 
     * @param messageId
     * @param newmessagecount
     */
    public void setNewMessageCount(String messageId, int newmessagecount);
    
    /**
     * 获取最新新通知
     * 
     * @param messageId
     * @return
     */
    public int getNewMessageCount(String messageId);
    
    /**
     * 当前账号变更触发
     */
    public void onAccountChange(String account);
    
}
