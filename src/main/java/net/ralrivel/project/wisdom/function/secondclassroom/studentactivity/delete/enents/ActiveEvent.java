package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.enents;

/**
 * 活动事件
 */

public class ActiveEvent {
}
