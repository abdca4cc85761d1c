package com.landelin.mq.msg;

import com.landelin.mq.conf.EaiException;
import com.landelin.mq.log.EaiLog;
import com.landelin.mq.util.Constants;
import org.apache.log4j.Logger;
import com.landelin.mq.util.DateTime;
import com.landelin.mq.util.StringUtil;
import com.ibm.mq.MQMessage;

import java.io.EOFException;
import java.io.IOException;

/**
 * Title:        msg.EaiMessage<p>
 * Description:  Eai에서 사용되는 Message의 생성, 분석, 변경을 위한 클라스.<br>
 * Usage &nbsp;:
 * <pre>
 *   String     str;
 *   MQMessage  msg;
 *
 *   EaiMessage eaiMsg = new EaiMessage(ifid);
 *   <B>[MQMessage 생성]</B>
 *   //  1. receiving   msg에서 Header만 얻는 경우.
 *   str  =  eaiMsg.getHeader(msg)
 *   //  2. receiving   msg 전체를 byte[]로 얻는 경우
 *   byte[] bMsg = eaiMsg.MQMsg2ByteArray(msg);
 *   //  3. sending  str:Header, str1:Data
 *   msg  =  eaiMsg.makeMessage(str, str1);
 *   //  4. sending  str:Header, bb:Data
 *   msg  =  eaiMsg.makeMessageByte(str, bb);
 *   //  5. 업무발신용 Header를 만들어준다.
 *   str = eaiMsg.makeHeader(intfId, hostId, dataSize, opCode, msgId, pmd, sdr, sfl, tdr, tfl);
 *
 *   <B>[eaiMsg.getXXX()]</B>
 *   str  =  eaiMsg.getHeaderValue("HID", eaiMsg.getHeader(msg));
 *   str  =  eaiMsg.modEntry(eaiMsg.getHeader(msg), "<GID>", "ABCDE");
 *   str  =  eaiMsg.setErcd2hdr(eaiMsg.getHeader(msg), "9999", "0002");
 *   str  =  eaiMsg.setProchdr(eaiMsg.getHeader(msg), "MQHOSTID", "900");
 *
 * </pre>
 */
public class  EaiMessage {
    // MQ Message 구조정보 (RFH2)
    /* StructID         0~3     CHAR(4)     'RFH '                      */
    /* Version          4~7     BINARY(4)   2                           */
    /* StrucLength      8~11    BINARY(4)   RFH 전체 길이                */
    /* Encoding         12~15   BINARY(4)   273                         */
    /* CodedCharSetId   16~19   BINARY(4)   970                         */
    /* Format           20~27   CHAR(8)     'MQSTR   '                  */
    /* Flags            28~31   BINARY(4)   0                           */
    /* NameValueCCSID   32~35   BINARY(4)   1208 (UTF-8)                */
    /* NameValueLength  36~39   BINARY(4)   업무Header 길이              */
    /* NameValueData    40~     업무Header, 이후 업무 Data               */
    /* ================================================================================== */
    // Message 구조정보 Position
    public  static final int  VERSION_POS       =  4;
    public  static final int  LENGTH_POS        =  8;
    public  static final int  ENCODING_POS      =  12;
    public  static final int  CCSID_POS         =  16;
    public  static final int  FORMAT_POS        =  20;
    public  static final int  FLAGS_POS         =  28;
    /**
     * Despite its name, this is the offset of NameValueCCSID in the layout above; NameValueLength
     * sits at TOTAL_LEN.
     */
    public  static final int  NAME_VALUE_POS    =  32;
    /**
     * 36 is both the length of the fixed RFH part and the offset of the first folder's 4-byte
     * length. The folder bytes start at 40.
     */
    public  static final int  TOTAL_LEN         =  36;
    // Filed Value
    public  static final String  STRUCTID         = "RFH ";
    public  static final String  FORMAT           = "MQHRF2  ";
    /**
     * 0x111 is 273, the Encoding value in the layout above.
     */
    public  static final int  ENCODING          = 0x00000111;
    public  static final int  CODED_CHARSET_ID  = 970;         // EUC-KR
    // ==================================================================================
    private int Version         = 2;
    private int Encoding        = ENCODING;
    private int CodedCharSetId  = CODED_CHARSET_ID;
    private int Flags           = 0;
    private int NameValueCCSID  = 1208;   // UTF-8
    // ==================================================================================
    // 데이타부 구조정보 (업무Header 항목)
    /* hid       호스트ID                 */
    /* gid       그룹ID                   */
    /* eid       EAI IF ID                */
    /* dt        일자(YYYYMMDD)           */
    /* tm        시간                     */
    /* mid       식별자                   */
    /* opcd      OPCODE (오퍼레이션코드)  */
    /* sdr       송신도메인               */
    /* sfl       송신시스템               */
    /* tdr       수신도메인               */
    /* tfl       수신시스템               */
    /* dsz       적재물데이터길이         */
    /* phid      처리노드ID               */
    /* pmd       처리모드                 */
    /* pdt       처리일자                 */
    /* ptm       처리시간                 */
    /* rstp      오류유형                 */
    /* rscd      오류코드                 */
    /* ertp      Exception 오류유형       */
    /* ercd      Exception 오류코드       */
    /* rsv1      예비필드1                */
    /* rsv2      예비필드2                */
    /* rsv3      예비필드3                */
    /* rsv4      예비필드4                */
    /* spr       여백필드                 */
    // ---------------------------------------------------------------------------
    // 데이 타 표준헤더 구조체
    public String   m_hid;
    public String   m_gid;
    public String   m_eid;
    public String   m_dt;
    public String   m_tm;
    public String   m_mid;
    public String   m_opcd;
    public String   m_sdr;
    public String   m_sfl;
    public String   m_tdr;
    public String   m_tfl;
    public String   m_dsz;
    public String   m_phid;
    public String   m_pmd;
    public String   m_pdt;
    public String   m_ptm;
    public String   m_rstp;
    public String   m_rscd;
    public String   m_ertp;
    public String   m_ercd;
    public String   m_rsv1;
    public String   m_rsv2;
    public String   m_rsv3;
    public String   m_rsv4;
    public String   m_spr;
    // ---------------------------------------------------------------------------

    private String     sMsg;
    private String     sLog;
    String m_ifid = "";

    Logger logger = null;

    /**
     * This constructor leaves m_mid null, so makeQgb prints MID[null].
     */
    public EaiMessage(String ifid) {
        logger = EaiLog.getLogger();
        m_ifid = ifid;
    }

    /**
     * 인터페이스ID 및 MID 설정
     */
    public EaiMessage(String ifid, String mid) {
        logger = EaiLog.getLogger();
        m_ifid = ifid;
        m_mid  = mid;

    }

    public String makeQgb(String qgb, String msgid) {

        return qgb +" MID["+ m_mid+"]"+" "
               + "   Msg_Id=["+ msgid +"]";

    }

    /**
     * 사용되지 않는 Method. 길이 10의 빈 byte[]를 반환한다.
     */
    public byte[] getRFH2(int BodyLength) throws EaiException {
        return new byte[10];
    }

    /**
     * 사용되지 않는 Method. 빈 문자열을 반환한다.
     */
    public String getHeader(int Msg) throws EaiException {
        return "";
    }

    /**
     * 사용되지 않는 Method. 빈 문자열을 반환한다.
     */
    public String getMessage(int Msg) throws EaiException {
        return "";
    }

    /**
     * RFH Header를 쓴 새 MQMessage를 만든다.
     * <pre>
     * Offset  Data Type   Description
     * ------+-----------+-----------------+-----------------------------------
     *  0      MQCHAR4     StructID          constant 'RFH '
     *  4      MQLONG      Version           constant 2
     *  8      MQLONG      StrucLength       bodyLength가 0이면 36, 아니면 bodyLength + 36 + 4
     * 12      MQLONG      Encoding          constant 273
     * 16      MQLONG      CodedCharSetID    constant 970
     * 20      MQCHAR8     Format            constant 'MQSTR   '
     * 28      MQLONG      Flags             constant 0
     * 32      MQLONG      NameValueCCSID    constant 1208 (UTF-8)
     * </pre>
     */
    public MQMessage makeRFH2(int bodyLength) throws EaiException {

        MQMessage msg = new MQMessage();

        try {
            // create the RFH header
            byte[] rfhb = new byte[TOTAL_LEN];
            // Writes 36 bytes first so the message already spans the fixed part. Each field below
            // overwrites its own slot, and together the fields cover offsets 0 to 35, so none of
            // the spaces remain.
            for (int i=0; i<TOTAL_LEN; i++) {
                rfhb[i] = 0x20;
            }
            //     1. set character
            msg.write(rfhb);
            //     2. set StructID ( 0 : 0 )
            msg.setDataOffset(0);
            msg.writeString(STRUCTID);

            //     3. set Version ( 1 : 4 )
            msg.setDataOffset(VERSION_POS);
            msg.writeInt4(Version);

            //     4. set StrLength ( 2 : 8 )
            msg.setDataOffset(LENGTH_POS);
            // Readers take StrucLength as the start of the data, which makeMessage and
            // makeMessageByte write at 40 + header length. The header length passed in is already
            // padded to a multiple of 4.
            msg.writeInt4(bodyLength==0? TOTAL_LEN : bodyLength + TOTAL_LEN + Constants.NAME_VALUE_LEN);

            //     5. set Encoding ( 3 : 12 )
            msg.setDataOffset(ENCODING_POS);
            msg.writeInt4(Encoding);

            //     6. set CodeCharSet ( 4 : 16 )
            msg.setDataOffset(CCSID_POS);
            msg.writeInt4(CodedCharSetId);

            //     7. set Format ( 5 : 20 )
            msg.setDataOffset(FORMAT_POS);
            // The RFH Format field names what follows the RFH, which is string data. FORMAT
            // ("MQHRF2  ") goes into the message descriptor to name the RFH itself.
            msg.writeString("MQSTR   ");

            //     8. set Flag ( 6 : 28 )
            msg.setDataOffset(FLAGS_POS);
            msg.writeInt4(Flags);

            //     9. set NameValueCCSID ( 7 : 32 )
            msg.setDataOffset(NAME_VALUE_POS);
            msg.writeInt4(NameValueCCSID);
            return msg;
        } catch (IOException e) {
            String rtn = "";
            // Without a logger the exception carries an empty message, because the return string
            // is built only inside this block.
            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            // Every failure in this class uses code 30000010, so the code alone does not tell
            // which step failed.
            throw new EaiException(30000010, rtn);
        }

    }

    /**
     * 업무전문 헤더를 만들어 리턴한다.
     * @param intfId   인터페이스ID (GID.EID)
     * @param hostId   호스트ID (HID, PHID)
     * @param dataSize 바디길이 (DSZ)
     * @param opCode   OPERATION CODE
     * @param msgId    식별자 (MID)
     * @param pmd      처리모드
     * @param sdr      송신도메인
     * @param sfl      송신시스템
     * @param tdr      수신도메인
     * @param tfl      수신시스템
     */
    public String makeHeader(  String intfId, String hostId, int dataSize, String opCode,
                               String msgId, String pmd, String sdr, String sfl,
                               String tdr, String tfl
                            ) throws EaiException {

        // Any exception while building the header string is logged and rethrown as EaiException
        // 30000010.
        try {
            return(
              StringUtil.makeXmlHeader(
              "<usr>"+
              "<SKT>"+
              "<HID>%-20s</HID>"+          // 호스트 ID
              "<GID>%s</GID>"+             // 그룹 ID
              "<EID>%s</EID>"+             // EAI IF ID
              "<DT>%-8s</DT>"+             // 일자
              "<TM>%-12s</TM>"+            // 시간
              "<MID>%s</MID>"+             // 식별자
              "<OPCD>%s</OPCD>"+           // OPCODE
              "<SDR>%s</SDR>"+             // 송신도메인
              "<SFL>%s</SFL>"+             // 송신시스템
              "<TDR>%s</TDR>"+             // 수신도메인
              "<TFL>%s</TFL>"+             // 수신시스템
              "<DSZ>%d</DSZ>"+             // 바디길이
              "<PHID>%-20s</PHID>"+        // PROCESSING NODE ID
              "<PMD>%s</PMD>"+             // 처리모드
              "<PDT>%-8s</PDT>"+           // 처리DATE
              "<PTM>%-12s</PTM>"+          // 처리TIME
              "<RSTP>%04d</RSTP>"+         // 오류종류
              "<RSCD>%010d</RSCD>"+        // 오류코드
              "<ERTP>%04d</ERTP>"+         // Exception 오류종류
              "<ERCD>%010d</ERCD>"+        // Exception 오류코드
              "<RSV1>%s</RSV1>"+           // 예비1
              "<RSV2>%s</RSV2>"+           // 예비2
              "<RSV3>%s</RSV3>"+           // 예비3
              "<RSV4>%s</RSV4>"+           // 예비4
              "<SPR>%s</SPR>"+             // 여백
              "</SKT>"+
              "</usr>",
              intfId, hostId, dataSize, opCode, msgId, pmd, sdr, sfl,
              tdr, tfl )
            ); // form end

        }
        catch ( Exception e ) {
            String rtn = "";
            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);
        }

    }

    /**
     * 헤더의 처리노드ID, 처리모드, 처리일자, 처리시간과 오류 코드 내용을 변경한다.
     * @param strHdr  업무Header
     * @param hostId  처리노드ID
     * @param pmd     처리모드 (빈 문자열이면 기존 값 유지)
     * @param rstp    오류유형 (null이면 RSTP, RSCD 유지)
     * @param rscd    오류코드
     */
    public String modHeader( String strHdr, String hostId, String pmd, String rstp, int rscd )
        throws EaiException {

        // strHdr and pmd must not be null; a null in either ends as EaiException through the catch
        // below.
        String rtn = "";

        try {
            // 1. get current date and time
            String  date = DateTime.getDate();
            String  time = DateTime.getTime() + "000";
            // set PHID in HDR
            rtn = modEntry( strHdr, "<PHID>", StringUtil.setHostId( hostId ) );
            // 2. set the PMD in HDR.  if PMD is empty then former value is reuse.
            if ( pmd.length() != 0 )  rtn = modEntry( rtn, "<PMD>", pmd );
            // set Process date, time
            rtn = modEntry( rtn, "<PDT>", date );
            rtn = modEntry( rtn, "<PTM>", time );
            //
            // 3. set error RSTP and RSCD (if rstp is not null)
            if ( rstp != null) {
                rtn = modEntry( rtn, "<RSTP>",  rstp  );
                rtn = modEntry( rtn, "<RSCD>",  StringUtil.sizeInt2String(10, rscd) );
            }
        }
        catch (Exception e ) {
            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);
        }

        return rtn;

    }

    /**
     * Header의 DSZ부의 값 변경.
     * @param strHdr  업무Header
     * @param dsz     바디길이
     * @return        변경된 업무Header
     */
    public String modHeaderDsz( String strHdr, int dsz )
    throws EaiException {

        String rtn = "";

        try {
            //  set DSZ in HDR
            rtn = modEntry( strHdr, "<DSZ>", StringUtil.Int2String(dsz) );

        }
        catch (Exception e ) {

            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);

        }

        return rtn;

    }

    /**
     * 업무헤더와 byte[]형 데이타를 붙여
     * 구성하여 메시지를 만든다.((new MQMessage))
     * @param header : 업무Header
     * @param data   : byte[]형의 Message부 (업무부에 해당)
     **/
    public MQMessage makeMessageByte(String header, byte[] data)
        throws EaiException {

        try {
            // 1. pad header length (in bytes) to a multiple of 4
            if ( header.getBytes().length% 0x04 != 0) {

                StringBuffer sbf = new StringBuffer();
                sbf.append(header);
                // Padding is counted in bytes of the platform default charset, the same charset
                // used for bHeader below. Example: a 401-byte header leaves 1, so 3 spaces are
                // appended and 404 bytes are written.
                int nLenHdr = header.getBytes().length% 0x04;

                if ( nLenHdr != 0) {
                    for (int i=0, nAd = 0x04 - nLenHdr; i<nAd; i++)
                        sbf.append(' ');
                }
                header = sbf.toString();
            }
            // 2. call makeRFH2 by header's length and crate RFH
            byte[] bHeader = header.getBytes();
            MQMessage sendMsg = this.makeRFH2(bHeader.length);
            // 3. set properities of MQMessage
            sendMsg.encoding      = EaiMessage.ENCODING;
            sendMsg.characterSet  = EaiMessage.CODED_CHARSET_ID; // 970 (EUC-KR)
            sendMsg.format        = FORMAT;
            // 4. set header length and write header
            sendMsg.setDataOffset(TOTAL_LEN);
            sendMsg.writeInt4(bHeader.length);

            // 40 is the 36-byte fixed part plus the 4-byte header length written at offset 36.
            sendMsg.setDataOffset(40);
            sendMsg.write(bHeader);
            // With null data, the message holds only the RFH and the header.
            if ( data != null) {
                // 5. set start postion of message and write message
                sendMsg.setDataOffset(40 + bHeader.length);
                sendMsg.write(data);
            }

            return sendMsg;

        } catch ( Exception e ) {
            String rtn = "";
            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);

        }

    }

    /**
     * 업무헤더와 문자열 데이타를 붙여
     * 구성하여 메시지를 만든다.((new MQMessage))
     * @param header : 업무Header
     * @param data   : 문자열부 (업무부에 해당)
     **/
    public MQMessage makeMessage(String header, String data)
        throws EaiException {

        try {
            // 1. pad header length (in bytes) to a multiple of 4
            if ( header.getBytes().length% 0x04 != 0) {

                StringBuffer sbf = new StringBuffer();
                sbf.append(header);
                // Same padding as makeMessageByte. Example: 402 bytes leaves 2, so 2 spaces give
                // 404.
                int nLenHdr = header.getBytes().length% 0x04;

                if ( nLenHdr != 0) {
                    for (int i=0, nAd = 0x04 - nLenHdr; i<nAd; i++)
                        sbf.append(' ');
                }
                header = sbf.toString();
            }
            // 2. call makeRFH2 by header's length and crate RFH
            byte[] bHeader = header.getBytes();
            MQMessage sendMsg = this.makeRFH2(bHeader.length);
            // 3. set properities of MQMessage
            sendMsg.encoding      = EaiMessage.ENCODING;
            sendMsg.characterSet  = EaiMessage.CODED_CHARSET_ID; // 970 (EUC-KR)
            sendMsg.format        = FORMAT;
            // 4. set header length and write header
            sendMsg.setDataOffset(TOTAL_LEN);
            sendMsg.writeInt4(bHeader.length);

            sendMsg.setDataOffset(40);
            sendMsg.write(bHeader);
            if(data!=null) {
                // 5. set start postion of message and write message
                sendMsg.setDataOffset(40 + bHeader.length);
                // MQMessage.writeString converts using the message's characterSet, so the data
                // comes out as CCSID 970 only because characterSet is assigned above, before this
                // write. The header bytes instead come from getBytes with the platform default
                // charset.
                sendMsg.writeString(data);
            }

            return sendMsg;

        } catch ( IOException e ) {
            // Only IOException is caught here, so a NullPointerException from a null header leaves
            // the method unwrapped. makeMessageByte, by contrast, wraps every Exception.
            String rtn = "";
            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);

        }

    }

    /**
     * MQMessage에 correlationId를 설정한다.
     * @param msg      : 설정할 메세지
     * @param correlid : correlationId
     * @return         : correlationId가 설정된 메세지
     */
    public MQMessage setCorrelId(MQMessage msg, byte[] correlid)
        throws EaiException {

        try {
            // 1. set the correlationId property in MQMessage

            msg.correlationId = correlid;
            // msg now holds the caller's array itself, so later changes to correlid show up in
            // msg.
            return msg;

        }
        catch( Exception e ) {
            String rtn = "";
            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);

        }

    }

    /**
     * 메시지 앞부분에서 RFH StrucLength 만큼만 남겨 메시지를 다시 구성한다.
     * @param  Msg : Send/Receiving input MQMessage
     * @return     : RFH StrucLength 만큼의 내용만 남은 Parameter MQMessage
     */
    public MQMessage makeEventMessage ( MQMessage Msg)
    throws EaiException {

        try {
            // 1. get StrucLength of RFH
            //
            Msg.setDataOffset(LENGTH_POS);
            // StrucLength must lie between 0 and the message length. Any other value ends as
            // EaiException before an array is allocated.
            int iLen = checkLength(Msg, 0, Msg.readInt4());
            byte[] bt = new byte[iLen];

            Msg.setDataOffset(0);
            Msg.readFully( bt );

            // Clearing and rewriting keeps only the RFH with its folders and drops the data after
            // StrucLength. Example: a 500-byte message with StrucLength 160 becomes 160 bytes.
            Msg.clearMessage();
            Msg.write(bt);
        } catch ( Exception e ) {

            String rtn = "";

            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);

        }
        return Msg;
    }

    /**
     * 이 Method는 receving Message 내용(MQMessage)을
     * byte[]로 복사해 반환한다.
     * @param msg: MQGet message
     * @return Array of all data, or null if msg is null.
     */
    public byte[] MQMsg2ByteArray(MQMessage msg)
        throws EaiException {

        byte[] barr = null;

        try {
            // A null msg returns null instead of throwing.
            if ( msg != null) {

                // The array is sized by the whole message length. The offset is reset so that
                // earlier reads do not shift the copy.
                barr = new byte[msg.getMessageLength()];
                // set start postion of message
                msg.setDataOffset(0);
                msg.readFully(barr);
            }

        } catch ( IOException e ) {
            String rtn = "";
            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);

        }

        return barr;
    }

    /**
     * 수신 Message에서 인터페이스ID를 추출한다.<br>
     * @param msg : MQMessage
     * @return String : "GID.EID"
     */
    public String getIntfid( MQMessage msg )
        throws EaiException {

        final String KS = "KSC5601";

        try {

            // 1. read header length
            msg.setDataOffset(TOTAL_LEN);
            // The header length must fit between offset 40 and the end of the message.
            int nReadLen = checkLength(msg, 40, msg.readInt4());
            // 2. set read start postion and read header
            msg.setDataOffset(40);

            byte[] bStr = new byte[ nReadLen ];
            msg.readFully(bStr);

            // 3. get header
            String str = new String( bStr, KS);

            // Both values come from the header decoded as KSC5601. A tag without its closing tag
            // ends as EaiException.
            String gid = getHeaderValue("<GID>", str);
            String eid = getHeaderValue("<EID>", str);

            return gid + "." + eid;

        }
        catch ( Exception e ) {

            String rtn = "";
            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);

        }

    }

    /**
     * Message에서 Header만 추출해 String Type로 반환한다.
     * Offset 36부터 [길이:4][내용] 단위로 읽어 "&lt;usr&gt;"로 시작하는 부분을 찾는다.
     * @param msg     : MQGet() message
     * @return String : 업무Header(String) or Null
     */
    public String getHeader(MQMessage msg)
        throws EaiException {

        String rtn = null;
        try {
            // 1. get StrucLength of RFH
            msg.setDataOffset(LENGTH_POS);
            int llen, dlen = msg.readInt4();

            llen = TOTAL_LEN;
            // This is a do-while, so the first folder at offset 36 is read even when StrucLength
            // is only 36. Each folder is a 4-byte length followed by that many bytes. The walk
            // stops at the first folder starting with "<usr>", or once the position reaches
            // StrucLength.
            do {
                msg.setDataOffset(llen);
                int hlen = msg.readInt4();
                // 3. set the read start postion of the message
                msg.setDataOffset(llen+=Constants.NAME_VALUE_LEN);
                // Only the bound check matters here. It throws before a bad length can size the
                // array below.
                checkLength(msg, llen, hlen);
                // 4. read header
                byte[] bStr = new byte[ hlen ];
                msg.readFully(bStr);
                // Decoded with the platform default charset, unlike getIntfid and getRecvData,
                // which use KSC5601.
                String hdr = new String(bStr);
                // 5. search header
                if (hdr.indexOf("<usr>") == 0) { rtn = hdr; break; }

                llen+=hlen;

            } while(llen<dlen);
        }
        catch ( IOException e) {

            String rtn1 = "";

            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn1 = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn1);

        }

        // Stays null when no folder starts with "<usr>".
        return rtn;

    }

    /**
     * Message에서 RFH 뒤의 Data를 byte type로 추출해 반환한다.
     * @param msg     : MQGet() message
     * @return byte[] : 업무 Data
     */
    public byte[] getRecvDataByte(MQMessage msg)
    throws EaiException {

        byte[] rbufData;

        try {

            // 1. get StrucLength of RFH
            msg.setDataOffset(LENGTH_POS);
            int headerlen = checkLength(msg, 0, msg.readInt4());

            // The data runs from StrucLength to the end of the message. Example: a 500-byte
            // message with StrucLength 160 gives 340 bytes; checkLength keeps this size from going
            // negative.
            rbufData = new byte[msg.getMessageLength() - headerlen];

            msg.setDataOffset(headerlen);
            msg.readFully(rbufData);

        } catch( IOException e ) {

            System.out.println("iod["+e.getMessage());
            String rtn = "";

            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);

        }

        return rbufData;
    }

    /**
     * Message에서 RFH 뒤의 Data를 String type로 추출해 반환한다.
     * @param msg     : MQGet() message
     * @return String : 업무 Data
     */
    public String getRecvData(MQMessage msg)
        throws EaiException {

        String rbufData = "";
        byte[] bbufData;

        try {

            // 1. get StrucLength of RFH
            msg.setDataOffset(LENGTH_POS);
            int headerlen = checkLength(msg, 0, msg.readInt4());

            bbufData = new byte[msg.getMessageLength() - headerlen];

            msg.setDataOffset(headerlen);
            msg.readFully(bbufData);
            rbufData = new String(bbufData, "KSC5601");

        } catch( IOException e ) {

            System.out.println("iod["+e.getMessage());
            String rtn = "";

            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);

        }

        return rbufData;
    }

    /**
     * MQMessage의 messageId를 반환한다.
     * @param msg     : MQGet() message
     * @return byte[] : messageId
     */
    public byte[] getMsgId( MQMessage msg)
        throws EaiException {

        // A null msg throws NullPointerException here rather than EaiException.
        return msg.messageId;
    }

    private static int checkLength(MQMessage msg, int offset, int len) throws IOException {
        // Writing the bound as len > length - offset avoids the int overflow that offset + len
        // could hit with a huge length read from the message. EOFException is an IOException, so
        // callers that catch only IOException still turn it into EaiException 30000010.
        if (len < 0 || offset < 0 || len > msg.getMessageLength() - offset) {
            throw new EOFException("length out of range: " + len + " at offset " + offset);
        }
        return len;
    }

    /**
     * ERTP, ERCD를 설정한다.
     * @param : String ertp : Exception 오류종류
     * @param : String ercd : Exception 오류코드
     */
    public String setErcd2hdr(String header, String ertp, String ercd) throws EaiException {

        String rtnstr = "";

        try {

            // ertp and ercd go in exactly as given, with no width or zero-padding applied.
            rtnstr = modEntry( header, "<ERTP>", ertp);
            rtnstr = modEntry( rtnstr, "<ERCD>", ercd);

        }  catch (Exception e) {

            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtnstr = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtnstr);

        }

        return rtnstr;

    }

    /**
     * RSTP, RSCD를 설정한다.
     * @param : String rstp : 오류종류
     * @param : String rscd : 오류코드
     *
     */
    public String setRscd2hdr(String header, String rstp, String rscd) throws EaiException {

        String rtnstr = "";

        try {

            // rstp and rscd go in exactly as given, with no width or zero-padding applied.
            rtnstr = modEntry( header, "<RSTP>", rstp);
            rtnstr = modEntry( rtnstr, "<RSCD>", rscd);

        } catch (Exception e) {

            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtnstr = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtnstr);

        }

        return rtnstr;
    }

    /**
     * 처리노드ID, 처리모드, 처리 Date and Time을 설정한다.
     * @param     hostId          Host ID
     * @param     pmd             Processing mode
     */
    public String setProchdr(String header, String hostId, String pmd)
        throws EaiException {

        String rtn = "";

        try {

            // 1. call modEntry for setting HDR value
            rtn = modEntry( header, "<PHID>", StringUtil.setHostId( hostId )); // set processing node Id
            // Unlike modHeader, this always writes pmd, even when it is empty.
            rtn = modEntry( rtn,    "<PMD>" , pmd               ); // set processing mode
            // 2. get proccessing  time and date
            String  date = DateTime.getDate();
            String  time = DateTime.getTime() + "000";
            // 3. call modEntry method for setting Header . ( This means date and time )
            rtn = modEntry( rtn,    "<PDT>" , date              ); // set process date
            rtn = modEntry( rtn,    "<PTM>" , time              ); // set process time

        }  catch (Exception e) {

            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);

        }
        return rtn;

    }

    /**
     * Message의 업무Header중 하나의 내용을 추출한다.
     * (tag("&lt;HID&gt;") 또는 tag 이름("HID")으로 지정)
     * @param tag    : 추출할 tag 또는 tag 이름
     * @param header : 업무Header
     * @return String  : 업무Header내용 (알 수 없는 이름이면 빈 문자열)
     */
    public String getHeaderValue(String tag, String header)
        throws EaiException {

        String rtnVal = "";

        try {
            // 1. get header value depending on tag flag
            if ( tag.charAt(0) == '<')
                rtnVal = getEntryVal(header, tag);
            else {

                // Names are matched exactly and case-sensitively, and an unknown name returns "".
                // A tag starting with '<' is used as written, even one not listed here. An empty
                // tag throws at charAt and comes back as EaiException.
                if (tag.compareTo("HID")==0)       rtnVal = getEntryVal(header, "<HID>");
                else if (tag.compareTo("GID")==0)  rtnVal = getEntryVal(header, "<GID>");
                else if (tag.compareTo("EID")==0)  rtnVal = getEntryVal(header, "<EID>");
                else if (tag.compareTo("DT")==0 )  rtnVal = getEntryVal(header, "<DT>");
                else if (tag.compareTo("TM")==0 )  rtnVal = getEntryVal(header, "<TM>");
                else if (tag.compareTo("MID")==0)  rtnVal = getEntryVal(header, "<MID>");
                else if (tag.compareTo("OPCD")==0) rtnVal = getEntryVal(header, "<OPCD>");
                else if (tag.compareTo("SDR")==0)  rtnVal = getEntryVal(header, "<SDR>");
                else if (tag.compareTo("SFL")==0)  rtnVal = getEntryVal(header, "<SFL>");
                else if (tag.compareTo("TDR")==0)  rtnVal = getEntryVal(header, "<TDR>");
                else if (tag.compareTo("TFL")==0)  rtnVal = getEntryVal(header, "<TFL>");
                else if (tag.compareTo("DSZ")==0)  rtnVal = getEntryVal(header, "<DSZ>");
                else if (tag.compareTo("PHID")==0) rtnVal = getEntryVal(header, "<PHID>");
                else if (tag.compareTo("PMD")==0)  rtnVal = getEntryVal(header, "<PMD>");
                else if (tag.compareTo("PDT")==0)  rtnVal = getEntryVal(header, "<PDT>");
                else if (tag.compareTo("PTM")==0)  rtnVal = getEntryVal(header, "<PTM>");
                else if (tag.compareTo("RSTP")==0) rtnVal = getEntryVal(header, "<RSTP>");
                else if (tag.compareTo("RSCD")==0) rtnVal = getEntryVal(header, "<RSCD>");
                else if (tag.compareTo("ERTP")==0) rtnVal = getEntryVal(header, "<ERTP>");
                else if (tag.compareTo("ERCD")==0) rtnVal = getEntryVal(header, "<ERCD>");
                else if (tag.compareTo("RSV1")==0) rtnVal = getEntryVal(header, "<RSV1>");
                else if (tag.compareTo("RSV2")==0) rtnVal = getEntryVal(header, "<RSV2>");
                else if (tag.compareTo("RSV3")==0) rtnVal = getEntryVal(header, "<RSV3>");
                else if (tag.compareTo("RSV4")==0) rtnVal = getEntryVal(header, "<RSV4>");
                else if (tag.compareTo("SPR")==0)  rtnVal = getEntryVal(header, "<SPR>");
            }
        }
        catch( Exception e ) {

            String rtn = "";
            if ( logger != null )  {

                sMsg = String.format( EaiLog.getFormat(30000010),  e.getMessage(), 0 );
                sLog = EaiLog.getLogStr(30000010, m_ifid, sMsg);
                logger.error(sLog);
                rtn = EaiLog.getReturnStr(30000010, m_ifid, sMsg);
            }
            throw new EaiException(30000010, rtn);

        }

        return rtnVal;
    }

    /**
     * 업무Header의 내용을 설정한다.
     * @param oriHdr  : 업무Header
     * @param search  : 변경할 tag (searching keyword)
     * @param setting : 설정할 값
     * @return        : 변경된 업무Header
     * @exception     : Exception tag가 없는 경우 등 index out of range
     */
    public String modEntry(String oriHdr, String search, String setting) throws Exception {

        String rtn = "";
        // Puts '/' after the first character, so "<GID>" becomes "</GID>".
        String search2 = search.charAt(0) +"/"+ search.substring(1);

        // Replaces only the text between the first opening tag and the next closing tag. Example:
        // "<GID>AB</GID>" with "ABCDE" gives "<GID>ABCDE</GID>". The new value is not padded, so
        // the header's byte length can change, and the header has to go through makeMessage again
        // for the length fields to match.
        String sdr   = oriHdr.substring(0, oriHdr.indexOf(search)+search.length());
        String temp1 = oriHdr.substring(oriHdr.indexOf(search)+search.length()); // end
        // A missing closing tag makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String temp2 = temp1.substring(temp1.indexOf(search2));
        rtn = sdr+setting+temp2;
        return rtn;

    }

    /**
     * entry값을 구한다.
     * 시작 tag 뒤부터 닫는 tag(붙임표(/)가 붙은 tag) 앞까지를 잘라낸다.
     * @param header : 업무Header
     * @param search : 찾을 tag (searching keyword)
     * @return  tag의 내용
     */
    public String getEntryVal(String header, String search)
         throws Exception {

        String rtn = "";
        String search2 = search.charAt(0) +"/"+ search.substring(1);

        String temp2 = header.substring(header.indexOf(search)+search.length());
        // Stops at the first closing tag after the opening one. If there is none, substring
        // throws, and getHeaderValue reports that as EaiException.
        rtn = temp2.substring(0, temp2.indexOf(search2));
        return rtn;

    }

}
