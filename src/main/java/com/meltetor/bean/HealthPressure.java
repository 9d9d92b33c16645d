/*
 * Holds one blood pressure reading as three doubles (systolic, diastolic and heart rate), each
 * with a getter and setter.
 */
package com.meltetor.bean;

public class HealthPressure {
	
	/**
	 * Setters store values unchecked, so any double, including a negative value or NaN, is kept as
	 * given.
	 */
	private double blood_systolic_pressure;  //收缩压
	private double blood_diastolic_pressure; //舒张压
	private double heart_rate;              //心跳

	public double getBlood_systolic_pressure() {
		return blood_systolic_pressure;
	}
	public void setBlood_systolic_pressure(double blood_systolic_pressure) {
		this.blood_systolic_pressure = blood_systolic_pressure;
	}
	public double getBlood_diastolic_pressure() {
		return blood_diastolic_pressure;
	}
	public void setBlood_diastolic_pressure(double blood_diastolic_pressure) {
		this.blood_diastolic_pressure = blood_diastolic_pressure;
	}
	public double getHeart_rate() {
		return heart_rate;
	}
	public void setHeart_rate(double heart_rate) {
		this.heart_rate = heart_rate;
	}

	
}
