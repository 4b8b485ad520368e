/*
 * Holds a printer status snapshot as plain fields with getters and setters. toString prints each
 * field on its own line in the form name = value.
 */
package com.bellevan.library.smartpos.printer;

/**
 * 打印机状态结构体
 */
public class PrintStatus {
	/**
	 * Boxed Boolean, so it stays null until setmIsHavePaper is called, and toString then prints
	 * null.
	 */
	private Boolean mIsHavePaper;
	private int mTemperature;
	private int mGray;
	private int mIsLowBattery;

	public Boolean getmIsHavePaper() {
		return mIsHavePaper;
	}

	public void setmIsHavePaper(Boolean mIsHavePaper) {
		this.mIsHavePaper = mIsHavePaper;
	}

	public int getmTemperature() {
		return mTemperature;
	}

	public void setmTemperature(int mTemperature) {
		this.mTemperature = mTemperature;
	}

	public int getmGray() {
		return mGray;
	}

	public void setmGray(int mGray) {
		this.mGray = mGray;
	}

	public int getmIsLowBattery() {
		return mIsLowBattery;
	}

	public void setmIsLowBattery(int mIsLowBattery) {
		this.mIsLowBattery = mIsLowBattery;
	}

    @Override
    public String toString() {
        return "mIsHavePaper = "+mIsHavePaper+"\n"+
        		"mTemperature = "+ mTemperature+"\n"+
        		"mGray = "+ mGray+"\n"+
        		"mIsLowBattery = "+ mIsLowBattery+"\n";
    }
}
