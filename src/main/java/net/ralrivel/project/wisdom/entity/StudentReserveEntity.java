/*
 * Groups a student's reservations for one date: the date string and its list of time segments. The
 * class extends BaseEntity and has only a two-argument constructor, so both values are supplied
 * when it is built and can be replaced later through setters.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BaseEntity;

/**
 * 学生预约列表实体
 */
public class StudentReserveEntity extends BaseEntity{

    /**
     * 日期
     */
    private String date;

    /**
     * 时间段列表
     */
    private List<ReserveTimeParagraphEntity> timeParagraphList;

    /**
     * Both arguments are stored as given, including null or an empty list.
     */
    public StudentReserveEntity(String date,List<ReserveTimeParagraphEntity> timeParagraphList){
        this.date=date;
        this.timeParagraphList=timeParagraphList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ReserveTimeParagraphEntity> getTimeParagraphList() {
        return timeParagraphList;
    }

    public void setTimeParagraphList(List<ReserveTimeParagraphEntity> timeParagraphList) {
        this.timeParagraphList = timeParagraphList;
    }
}
