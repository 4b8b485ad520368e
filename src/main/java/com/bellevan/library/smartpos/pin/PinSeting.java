package com.bellevan.library.smartpos.pin;

import android.content.Context;
import android.view.View;

import com.bellevan.apiservice.aidl.emv.PinpadRegion;
import com.bellevan.library.smartpos.emv.Emv;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds PIN-entry limits, online PIN key settings and the on-screen keypad views, and maps those
 * views to screen regions passed to the pinpad.
 */
public class PinSeting {
    // 最小密码长度
    private int minPinLen = 1;

    // 最大密码长度
    private int maxPinLen = 12;

    // 0: 允许零长度 1：不允许零长度
    private int optionZeroPinLen;

    // 0：不允许小于最小密码长度值 1：允许小于最小密码长度值
    // 0:Not allowed to be less than the shortest password length 1:Allow less than the shortest password length
    private int optionPinLenLessThanMinValue;

    // 0：不支持固定密码长度 1：支持固定密码长度
    // 0:Fixed password length is not supported
    // 1:Support fixed password length
    private int optionFixedPinLen;

    // 0：不允许大于最大密码长度值 1：允许大于最大密码长度值
    // 0:Less than the maximum password length 1:Allow more than the maximum password length
    private int optionAllowGreaterThanMaxValue;

    // 单位：秒
    // Unit:Second
    private int timeout;

    // online PIN key type
    private int onlinePinKeyType;
    // online PIN key index
    private int onlinePinKeyIndex;
    // online PIN block format
    private int onlinePinBlockFormat;
    /**
     * Online PIN bypass switch
     */
    private Boolean isOnlinePinByPass = true;
    private boolean randomkeyboard = false;

	private String pan;

    // WorkingKey algorithm(DES or SM4)
    private byte workingKeyAlg;

    private Context mContext;
	private Emv mEmv = null;
    private char[] pinNum;

    public PinSeting(Context context, Emv emv) {
        mContext = context;
        mEmv = emv;
    }

    /**
     * get pin number timeout
     *
     * @return timeout in seconds
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Set the pin number timeout.
     *
     * @param timeout unit second
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * get OnlinePinKeyType
     *
     * @return onlinePinKeyType
     */
    public int getOnlinePinKeyType() {
        return onlinePinKeyType;
    }

    /**
     * set OnlinePinKeyType
     *
     * @param onlinePinKeyType
     */
    public void setOnlinePinKeyType(int onlinePinKeyType) {
        this.onlinePinKeyType = onlinePinKeyType;
    }

    /**
     * get OnlinePinKeyIndex
     *
     * @return onlinePinKeyIndex
     */
    public int getOnlinePinKeyIndex() {
        return onlinePinKeyIndex;
    }

    /**
     * set OnlinePinKeyIndex
     *
     * @param onlinePinKeyIndex
     */
    public void setOnlinePinKeyIndex(int onlinePinKeyIndex) {
        this.onlinePinKeyIndex = onlinePinKeyIndex;
    }

    /**
     * get OnlinePinBlockFormat
     *
     * @return onlinePinBlockFormat
     */
    public int getOnlinePinBlockFormat() {
        return onlinePinBlockFormat;
    }

    /**
     * set OnlinePinBlockFormat 的值
     *
     * @param onlinePinBlockFormat
     */
    public void setOnlinePinBlockFormat(int onlinePinBlockFormat) {
        this.onlinePinBlockFormat = onlinePinBlockFormat;
    }

    /**
     * 当选择SM4作为WorkingKey 算法时此标签必须设置
     * get byWorkingKeyAlg
     *
     * @return the working key algorithm
     */
    public byte getWorkingKeyAlg() {
        return workingKeyAlg;
    }

    /**
     * 当选择SM4作为WorkingKey 算法时此标签必须设置
     * Set the algorithm of bpkalg, this api must set when working key alg value is SM4
     *
     * @param workingKeyAlg the working key algorithm
     */
    public void setWorkingKeyAlg(byte workingKeyAlg) {
        this.workingKeyAlg = workingKeyAlg;
    }

    /**
     * get pan
     *
     * @return pan, padded with "F" to an even length
     */

    public String getPan() {
        return pan;
    }

    /**
     * set pan
     *
     * @param pan
     */
    public void setPan(String pan) {
        // A null or empty PAN is ignored, leaving the earlier value in place.
        if (pan == null || pan.length() == 0) {
            return;
        }
        // An odd-length PAN is padded with "F" to a whole number of bytes, so "1234567" is stored
        // as "1234567F".
        if (pan.length() % 2 == 1) {
            this.pan = pan + "F";
        } else {
            this.pan = pan;
        }
    }

    /**
     * get online PIN bypass flag
     *
     * @return true/false
     */
    public Boolean getOnlinePinByPass() {
        return isOnlinePinByPass;
    }

    /**
     * set online PIN bypass flag
     *
     * @param byPass
     */
    public void setOnlinePinByPass(Boolean byPass) {
        isOnlinePinByPass = byPass;
    }

    /**
     * 密码初始化
     *
     * @param pinInputListener
     * @return 0 on success, 1 on failure
     */
    public int keyboardInit(OnPinInputListener pinInputListener) {
        // Without a listener no error can be reported, so it just fails.
        if (pinInputListener == null) {
            return 1;
        }
        // The buttons must be set before this, and at least ten are needed because buttonNum[0] to
        // buttonNum[9] are labelled below.
        if (buttonNum == null
                || buttonNum.length < 10) {
            pinInputListener.onError(ErrCode.ERR_INVALID_PARAMETER);
            return 1;
        }
        // pinNum from this call is read later by getSafeKeyboard, so this must run first.
        String pinNumStr = mEmv.initPinEntry();
        LogUtil.e("FTSDK", "initPinEntry");
        if (pinNumStr == null) {
            LogUtil.e("FTSDK", "not get pin Num");
            // This code is passed to the listener when no key order comes back.
            pinInputListener.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
            return 1;
        }
        try {
            char[] pinNumArray = pinNumStr.toCharArray();
            // Kept beyond this call, since getSafeKeyboard maps keys by this order.
            pinNum = pinNumStr.toCharArray();
            // 显示密码键盘数字
            if (!randomkeyboard) {
                // In the fixed layout button i always shows digit i.
                char[] pinInputTest = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

                for (int i = 0; i < 10; i++) {
                    // Fewer than ten characters in pinNumStr throws here and falls to the catch,
                    // which returns 1.
                    pinInputListener.onSetDigits((buttonNum[i]), pinInputTest[i]);
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    // In the random layout button i shows the i-th character returned by
                    // initPinEntry.
                    pinInputListener.onSetDigits((buttonNum[i]), pinNumArray[i]);
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;
    }

    /**
     * Regions are absolute screen coordinates; the last number of each KeyRegion is passed through
     * as a key kind: 0 for the whole keyboard, 2 delete, 4 cancel, 1 OK, 5 digit.
     */
    public PinpadRegion getSafeKeyboard(GetRegionCallBack keyData) {
        PinpadRegion pinpadRegion = new PinpadRegion();

        try {
            // Every button view must be set and laid out first, or a zero-sized or failed region
            // results.
            com.bellevan.apiservice.aidl.emv.KeyRegion keyboard = new com.bellevan.apiservice.aidl.emv.KeyRegion(getX((View) buttonKeyboard, LEFT),
                    getY((View) buttonKeyboard, TOP), getX((View) buttonKeyboard, RIGHT),
                    getY((View) buttonKeyboard, BOTTOM), 0);
            pinpadRegion.setKeyboardRegion(keyboard);

            List<com.bellevan.apiservice.aidl.emv.KeyRegion> func = new ArrayList<com.bellevan.apiservice.aidl.emv.KeyRegion>();

            func.add(new com.bellevan.apiservice.aidl.emv.KeyRegion(getX((View) buttonDel, LEFT),
                    getY((View) buttonDel, TOP), getX((View) buttonDel, RIGHT),
                    getY((View) buttonDel, BOTTOM), 2));

            func.add(new com.bellevan.apiservice.aidl.emv.KeyRegion(getX((View) buttonCancel, LEFT),
                    getY((View) buttonCancel, TOP), getX((View) buttonCancel, RIGHT),
                    getY((View) buttonCancel, BOTTOM), 4));

            func.add(new com.bellevan.apiservice.aidl.emv.KeyRegion(getX((View) buttonOK, LEFT),
                    getY((View) buttonOK, TOP), getX((View) buttonOK, RIGHT),
                    getY((View) buttonOK, BOTTOM), 1));

            pinpadRegion.setFuncKeyList(func);

            List<com.bellevan.apiservice.aidl.emv.KeyRegion> nums = new ArrayList<com.bellevan.apiservice.aidl.emv.KeyRegion>();
            if (!randomkeyboard) {
                for (int i = 0; i < 10; i++) {
                    // buttons show 0-9 in order, so map each key of pinNum to the button showing that digit
                    int num = pinNum[i] - 48;
                    nums.add(new com.bellevan.apiservice.aidl.emv.KeyRegion(getX((View) buttonNum[num], LEFT),
                            getY((View) buttonNum[num], TOP), getX((View) buttonNum[num], RIGHT),
                            getY((View) buttonNum[num], BOTTOM), 5));
                }
            } else {
                // In the random layout the regions go in plain button order 0 to 9, matching how
                // the digits were shown in keyboardInit.
                nums.add(new com.bellevan.apiservice.aidl.emv.KeyRegion(getX((View) buttonNum[0], LEFT),
                        getY((View) buttonNum[0], TOP), getX((View) buttonNum[0], RIGHT),
                        getY((View) buttonNum[0], BOTTOM), 5));

                for (int i = 0; i < 9; i++) {
                    nums.add(new com.bellevan.apiservice.aidl.emv.KeyRegion(getX((View) buttonNum[i + 1], LEFT),
                            getY((View) buttonNum[i + 1], TOP), getX((View) buttonNum[i + 1], RIGHT),
                            getY((View) buttonNum[i + 1], BOTTOM), 5));
                }
            }
            pinpadRegion.setNumKeyList(nums);

        } catch (Exception e) {
            // the region is returned as far as it could be filled
        }

        // A failure part way leaves earlier regions set and later ones unset.
        return pinpadRegion;

    }

    /**
     * Only the second location call counts, because getLocationOnScreen overwrites the array
     * filled from the window.
     */
    private int getX(View v, String direction) {
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        v.getLocationOnScreen(location);

        int x = 0;
        int width = v.getWidth();
        // Any direction other than LEFT or RIGHT gives 0.
        if (direction.equals(LEFT))
            x = location[0];
        else if (direction.equals(RIGHT))
            x = location[0] + width;

        return x;
    }

    private int getY(View v, String direction) {

        int[] location = {0, 0};
        // 获取在屏幕上的绝对坐标
        v.getLocationInWindow(location);
        v.getLocationOnScreen(location);

        int y = 0;
        int height = v.getHeight();
        // Any direction other than TOP or BOTTOM gives 0.
        if (direction.equals(TOP))
            y = location[1];
        else if (direction.equals(BOTTOM))
            y = location[1] + height;

        return y;
    }

    public int getMinPinLen() {
        return minPinLen;
    }

    /**
     * Set the minimum password input length of the handset.
     *
     * @param minPinLen
     */
    public void setMinPinLen(int minPinLen) {
        this.minPinLen = minPinLen;
    }

    public int getMaxPinLen() {
        return maxPinLen;
    }

    /**
     * Sets the maximum password entry length for the handset.
     *
     * @param maxPinLen
     */
    public void setMaxPinLen(int maxPinLen) {
        this.maxPinLen = maxPinLen;
    }

    public int getOptionZeroPinLen() {
        return optionZeroPinLen;
    }

    /**
     * Sets whether a zero-length password is allowed.
     *
     * @param optionZeroPinLen
     */
    public void setOptionZeroPinLen(int optionZeroPinLen) {
        this.optionZeroPinLen = optionZeroPinLen;
    }

    public int getOptionPinLenLessThanMinValue() {
        return optionPinLenLessThanMinValue;
    }

    /**
     * Sets whether the password entered by the handset is less than the minimum password entry length
     *
     * @param optionPinLenlessthanMinValue
     */
    public void setOptionPinLenLessThanMinValue(int optionPinLenlessthanMinValue) {
        this.optionPinLenLessThanMinValue = optionPinLenlessthanMinValue;
    }

    public int getOptionFixedPinLen() {
        return optionFixedPinLen;
    }

    /**
     * Sets whether the password entered is a fixed length password.
     *
     * @param optionFixedPinLen
     */
    public void setOptionFixedPinLen(int optionFixedPinLen) {
        this.optionFixedPinLen = optionFixedPinLen;
    }

    public int getOptionAllowGreaterThanMaxValue() {
        return optionAllowGreaterThanMaxValue;
    }

    /**
     * Sets whether the password entered may be longer than the maximum password length.
     *
     * @param optionAllowGreaterThanMaxValue
     */
    public void setOptionAllowGreaterThanMaxValue(int optionAllowGreaterThanMaxValue) {
        this.optionAllowGreaterThanMaxValue = optionAllowGreaterThanMaxValue;
    }

    /**
     * set button number
     *
     * @param buttonNum
     */
    public void setButtonNum(Object[] buttonNum) {
        this.buttonNum = buttonNum;
    }

    /**
     * set key ok
     *
     * @param buttonOK
     */
    public void setButtonOK(Object buttonOK) {
        this.buttonOK = buttonOK;
    }

    /**
     * set key cancel
     *
     * @param buttonCancel
     */
    public void setButtonCancel(Object buttonCancel) {
        this.buttonCancel = buttonCancel;
    }

    /**
     * set key Delete
     *
     * @param buttonDel
     */
    public void setButtonDel(Object buttonDel) {
        this.buttonDel = buttonDel;
    }

    /**
     * set Keyboard
     *
     * @param buttonKeyboard
     */
    public void setButtonKeyboard(Object buttonKeyboard) {
        this.buttonKeyboard = buttonKeyboard;
    }

    // app pin type
    public boolean isRandomkeyboard() {
        return randomkeyboard;
    }

    /**
     * set password Type
     *
     * @param randomkeyboard
     */
    public void setRandomkeyboard(boolean randomkeyboard) {
        this.randomkeyboard = randomkeyboard;
    }

    private Object[] buttonNum = null;
    private Object buttonOK = null;
    private Object buttonCancel = null;
    private Object buttonDel = null;
    private Object buttonKeyboard = null;

    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    private static final String TOP = "top";
    private static final String BOTTOM = "bottom";

    private static final int MSG_KEY_EVENT = 0x00001111;
    private static final String KEY_KEY_TYPE = "keyType";
    private static final String KEY_MSG_KEY_LEN = "keylens";
}
