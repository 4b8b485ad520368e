package jalrarix.sdk4.base;

import jalrarix.sdk4.base.ICallbackListener;

/**
 * The device's base service, reached through the binder pool: card readers (BankCard) and
 * device core functions (Core). Each call returns the device's status code, 0 meaning success
 * where documented; arrays marked out/inout are filled by the device.
 */
interface IBaseService {
    // BankCard
    int piccDetect();
    int iccDetect();
    int readCard(byte ucCardTpye, int ulCardMode, int ulTimeout, inout byte[] auBuff, inout int[] aiLength, String psTradeNO);
    int readCardIndex(byte ucCardTpye, int ulCardMode, int ulTimeout, inout byte[] auBuff, inout int[] aiLength, int dualcardindex, int iRetryNum, int iAppEligibilityFlag);
    int sendAPDU(int index, in byte[] cmd, int cmdlen, out byte[] resp, out int[] outlen);
    int getCardSNFunction(out byte[] auID, inout int[] aiLen);
    int readContactlessInfo(out byte[] outpampera, out int[] outlen);
    int openCloseCardReader(int play, int action);
    int breakOffCommand();
    // oldSN also carries the reply: the card data that GEDI reads back
    int cardReaderDetact(int action, int timeout, int snlen, inout byte[] oldSN, out int[] outlen, String psTradeNO);
    int icsLotPower(int slot, int ubytePowerType, int ubyteAction, in byte[] indatabuf, out int[] outdatalen);
    int m1CardKeyAuth(int txntype, int blockno, int keyindex, in byte[] keybuf, int cardtpye, in byte[] serialno, out byte[] tmpbuf, out int[] tmplen);
    int m1CardReadBlockData(int blockno, out byte[] readdatabuf, out int[] readdatalen);
    int m1CardWriteBlockData(int blockno, int writedatalen, in byte[] writedatabuf, out byte[] tmpbuf, out int[] tmplen);
    int m1CardValueOperation(int blockno, int value, int operatortype, int cardtype, out byte[] tmpbuf, out int[] tmplen);
    int ReadLogicCardData(int id, int keytypemem, out byte[] keyinfo, out int[] keylen);
    int WriteLogicCardData(in byte[] pasriodata, int len, int id, in byte[] okinfo, out byte[] tmpbuf, out int[] tmplen);
    int NFCTagReadBlock(int blockno, out byte[] readdatabuf, out int[] readdatalen);
    int NFCTagWriteBlock(int blockno, in byte[] writedatabuf);
    int L1_Contactless_wupa();
    int Felica_Open(int operate_type, int timeout, int snlen, out int[] felicatype, out byte[] outpampera, out int[] outlen);
    int Felica_Transmit(in byte[] maxpins, int pinlen, out byte[] outresp, out int[] outresplen);
    int CardActivation(int arg0, int arg1, out byte[] OutAtr, out int[] iAtrLen);
    int VerifyLogicCardPwd(in byte[] pwd, out byte[] tmpbuf, out int[] tmplen);
    int DesFire_Auth(int pos_lock, int key_id, int keylen, in byte[] key);
    int DesFire_SelApp(int app_id, in byte[] userID, out byte[] MAC, out int[] MAClen);
    int DesFire_DelFile(int userIDlen, in byte[] userID, out byte[] MAC, out int[] MAClen);
    int DesFire_GetCardInfo(int cardinfolen, int desfiretype, out byte[] cardbuf, out int[] cardlen);
    // KeyBuffer is the only buffer of the call: key in, file data out
    int DesFire_ReadFile(int id, int offset, int datalen, int mode, inout byte[] KeyBuffer, out int[] readlen);
    int DesFire_WriteFile(int id, int offset, int datalen, int mode, in byte[] writedata, in byte[] KeyBuffer, out int[] writebuflen);
    int DesFire_CreatApp(int app_id, int KeySet, int Key_ID, in byte[] MAC_Key, out byte[] MAC, out int[] MAC_Len);
    int DesFire_CreatFile(int AccessKey, int Key_length, int File_id, in byte[] MAC_Buf, in byte[] File_para, out byte[] MAC, out int[] MAC_Len);
    int DesFire_CreatValueFile(int keylen, int lock, int Accessright, in byte[] key_buf, in byte[] change_buf, in byte[] Mincash_buf, in byte[] Maxcash_buf, int Limitedcredit, out byte[] MAC, out int[] Mac_len);
    int DesFire_CreatLine_CycleFile(int keylen, int id, int Maxfilelength, in byte[] key, in byte[] openpara, out byte[] MAC, in byte[] Givefile, out int[] MAC_len);
    int DesFire_Comfirm_Cancel(int comfirm_cancel, inout byte[] user_id, inout int[] user_idlen);
    int DesFire_ValueFileOpr(int mode, int id, in byte[] transbuf, out byte[] cardid, out int[] cardidlen);
    int DesFire_ISO7816(in byte[] BUFInput, out byte[] BUFoutput, out int[] outputlen);
    int Logic_I2C(byte operatype, in byte[] indata, out byte[] outdata);

    // Core
    int getDateTime(out byte[] dateTime);
    int setDateTime(in byte[] dateTime);
    int getSpID(out byte[] spid, out int[] psize);
    int getTamper(out byte[] data, out int[] pSize);
    int enableTamper(out byte[] outData, out int[] pOutLen);
    int getDevicesVersion(out byte[] firmwareVersion, out int[] pLen);
    int genereateRandomNum(int mSize, out byte[] mRandomNum);
    int startPinInput(int secondVerify, String szCardNo, int algorithId, int mode, int keyId, int workkey, out byte[] pinBlock, int blockSize, in byte[] pinpadPower, ICallbackListener cl);
    int startPinInputForIPEK(int secondVerify, String szCardNo, int algorithId, int mode, int keyId, int workkey, out byte[] pinBlock, int blockSize, in byte[] pinpadPower, ICallbackListener cl);
    // arg3 and arg8 are sent by DeviceServiceBridge as 1 and 0
    int dataEnDecryptEx(int mode, int algo, String AA, int arg3, int index, in byte[] indata, int indataLen, in byte[] pIV, int arg8, out byte[] outdata, out int[] pOutdataLen);
    int dataEnDecryptForIPEK(int mode, int algo, String AA, int arg3, int index, in byte[] indata, int indataLen, in byte[] pIV, int arg8, out byte[] outdata, out int[] pOutdataLen);
}
