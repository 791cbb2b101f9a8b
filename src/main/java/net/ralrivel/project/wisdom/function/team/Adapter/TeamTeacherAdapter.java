package net.ralrivel.project.wisdom.function.team.Adapter;

/**
 * 学习组老师列表适配器（ActivityGroupDetail 只声明了字段，未使用）
 */
public class TeamTeacherAdapter {
}
