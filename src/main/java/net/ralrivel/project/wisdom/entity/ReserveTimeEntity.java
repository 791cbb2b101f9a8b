/*
 * Holds one reserved time slot: a start hour, an end hour, how many students booked it and the
 * students themselves. Plain getters and setters carry the values. When Gson reads or writes this
 * class, bookingStartHour uses the JSON key bookingHour.
 */
package net.ralrivel.project.wisdom.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 预留时间实体
 */
public class ReserveTimeEntity extends CommonEntity{
    /**
     * 开始的小时
     */
    @SerializedName(value ="bookingHour")
    private int bookingStartHour;

    /**
     * 结束的小时
     */
    private int bookingEndHour;

    /**
     * 学生人数
     */
    private int studentCount;

    /**
     * 学生列表
     */
    private List<StudentInfoEntity> studentList;

    /**
     * Returns the value Gson read from the bookingHour key, not from a key named bookingStartHour.
     */
    public int getBookingStartHour() {
        return bookingStartHour;
    }

    public void setBookingStartHour(int bookingStartHour) {
        this.bookingStartHour = bookingStartHour;
    }

    public int getBookingEndHour() {
        return bookingEndHour;
    }

    public void setBookingEndHour(int bookingEndHour) {
        this.bookingEndHour = bookingEndHour;
    }

    /**
     * studentCount is stored on its own, and nothing here ties it to the size of studentList.
     */
    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    /**
     * Returns the stored list itself, not a copy, and null if it was never set.
     */
    public List<StudentInfoEntity> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentInfoEntity> studentList) {
        this.studentList = studentList;
    }
}
