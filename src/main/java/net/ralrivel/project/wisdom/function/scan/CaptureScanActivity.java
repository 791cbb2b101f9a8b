package net.ralrivel.project.wisdom.function.scan;

import net.ralrivel.project.wisdom.function.course.ScanActivity;

/**
 * 扫码签到界面：扫描结果以 returnResult 返回
 */
public class CaptureScanActivity extends ScanActivity {
}
