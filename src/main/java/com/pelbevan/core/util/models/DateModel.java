package com.pelbevan.core.util.models;

/**
 * A calendar date as numbers; month counts from 1. AppDateUtils puts -1 in all three when a date
 * cannot be parsed.
 */
public class DateModel {
    private final int day;
    private final int month;
    private final int year;

    public DateModel(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
