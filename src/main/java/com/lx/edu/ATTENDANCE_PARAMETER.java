package com.lx.edu;

/**
 * 考勤模块的参数名(ModuleSetting.initModuleSetting 按这里的 public static 常量，从服务器下发的参数里取值存进偏好)。
 * 树里没有这些参数名，所以还没有常量，考勤参数不会被存下。
 */
public class ATTENDANCE_PARAMETER {
}
