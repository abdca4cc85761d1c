/*
 * Wraps IBM MQ get and put operations for configured EAI interfaces behind calls that return an
 * int code: 0 on success, or the code of a caught EaiException, with the error text written into
 * the matching part of EaiApiData. Each operation reloads the EaiProfile and reads the queue
 * names, commit and tracking settings for its interface ID. It builds or parses the EAI header
 * through EaiMessage and hands queue opens, gets, puts and closes to the shared EaiMQLib.
 * mq_connect must run first because every other call uses the m_qmgr it sets, and commit, rollback
 * and disconnect act on that manager with the interface ID left by the latest get or put. Tracking
 * sends a copy of each message as an event to a separate queue, a failed send is reported with a
 * header-only message on the error queue, and the binary flag set on the instance decides whether
 * the String or byte[] buffers are used.
 */
package com.landelin.mq.api;

import com.landelin.mq.conf.EaiException;
import com.landelin.mq.conf.EaiProfile;
import com.landelin.mq.log.EaiLog;
import org.apache.log4j.Logger;
import com.landelin.mq.msg.EaiMessage;
import com.landelin.mq.util.StringUtil;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.UnsupportedEncodingException;

/**
 * EaiMQApi
 * MQ interface API built on EaiMQLib
 */

public class EaiMQApi
{
    private EaiProfile  m_profile;
    private EaiMQLib    m_mqlib;
    private Logger      apiLogger = null;

    /**
     * Queue manager name read from COMMON MQMgr by mq_connect and passed to EaiMQLib.MQConn; it is
     * an empty string when the entry is unset.
     */
    private String      m_qmname;
    /**
     * Set at the start of every get and put call and kept afterwards, so mq_commit, mq_rollback,
     * mq_disconnect and mq_get_hdr_val use the interface ID of the latest such call. In mq_get it
     * keeps the requested ID even when the caller's in_intf_id is replaced by the ID read from the
     * message.
     */
    private String      m_ifid;	                // current interface ID
    /**
     * Scratch strings shared by every method of the instance; each log step overwrites them before
     * formatting its own line.
     */
    private String		sMsg;							// log message
	private String		sLog;							// formatted log line

    private String infoLogYN;

    /**
     * 0 selects the String buffers and a charset decode on receive, 1 selects the byte[] buffers;
     * the value stays until the next setter call and applies to every later get and put.
     */
    private int m_binary_flag = 0;

    /**
     * Assigned only by mq_connect; every get, put, commit, rollback and disconnect passes it to
     * EaiMQLib, so mq_connect must succeed first. It is left unchanged when mq_connect returns
     * before MQConn.
     */
    public MQQueueManager m_qmgr;            // connected queue manager
    /**
     * Default decode charset; mq_connect replaces it with COMMON MQCharset, and a per-interface
     * MQCharset entry overrides it again when received bytes are turned into a String.
     */
    private String mqCharset = "KSC5601";

    /**
     * Looks up the profile, MQ library and logger singletons; if any lookup throws, the message is
     * printed and the fields after it stay null, and later calls check only apiLogger for null.
     */
    public EaiMQApi()
    {
        try {
            m_profile=EaiProfile.getInstance();
            m_mqlib = EaiMQLib.getInstance(); 
            apiLogger = EaiLog.getLogger();
        } catch(Exception e) {
            System.out.println("Exception:" + e.getMessage());
        }
    }

    /**
     * Switches all later calls to the byte[] buffers (in_send_byte_buf, out_recv_byte_buf), with
     * no charset conversion of the payload.
     */
    public void	mq_set_binarybuf() throws EaiException
    {
        m_binary_flag = 1;
    }

    /**
     * Restores the default String mode, in which sent text is measured with String.getBytes() and
     * received bytes are decoded with the configured charset.
     */
    public void mq_set_stringbuf() throws EaiException
    {
    	m_binary_flag = 0;
    }


    /** MQ connect ******************************************************/
    public int mq_connect() throws EaiException
    {
            // A missing MQChannelName gives null, which is passed to the overload as is.
            String sChannelName = m_profile.getProfileEntry("COMMON", "MQChannelName", null);

            // channel name is read from the profile
            return mq_connect(sChannelName);
    }

    /**
     * Reads the queue manager name, charset and connection type from COMMON and connects; returns
     * 0 on success, 20000010 when a non-SERVER type has no MQConnName, or the code of an
     * EaiException from MQConn.
     */
    public int mq_connect(String sChannelName) throws EaiException
    {
        int rtn=0;
        String sConnectType="S";
        String sConnName=null;

        try {
            m_qmname=m_profile.getProfileEntry("COMMON", "MQMgr", "");
            mqCharset=m_profile.getProfileEntry("COMMON", "MQCharset", mqCharset);

            // Any value other than SERVER, compared ignoring case, needs an MQConnName entry; with
            // the default SERVER the connection name stays null when it is passed to MQConn.
            sConnectType=m_profile.getProfileEntry("COMMON", "MQConnType", "SERVER");
            if (!sConnectType.equalsIgnoreCase("SERVER"))
            {
            	// CONNECT를 위한 데이터들을 Profile로 부터 받는다
            	sConnName=m_profile.getProfileEntry("COMMON", "MQConnName", "");
            	
            	// Stops before MQConn, so m_qmgr keeps its earlier value; the error is logged only
            	// when a logger was obtained, but 20000010 is returned either way.
            	if (sConnName == null || sConnName.length() == 0) {
                    if (apiLogger != null) {
                        sMsg = String.format(EaiLog.getFormat(20000010), m_qmname);
                        sLog=EaiLog.getLogStr(20000010, "", sMsg);
                        apiLogger.error(sLog);
                    }
                    rtn = 20000010;
                    return rtn; 
                }
            }
                // m_qmgr is replaced only here; when MQConn throws, the assignment does not happen
                // and the exception's code is returned.
                m_qmgr=m_mqlib.MQConn(m_qmname,sConnName,sChannelName);
         } 
        catch(EaiException Ex) { return Ex.getErrcode(); }        
        return rtn;
    }


    /** MQ get *****************************************************************/
    public int mq_get(EaiApiData eaiapidata)
    {
        int rtn=0;

        MQMessage msgBuf=null;              // received message

        String qName    ="";	            // receive queue name

        // Later set to 'Y' or 'N' from the first character of an MQAutoCommitYN entry, so "Yes" or
        // "y" count as yes and anything else as no.
        char mqAutoCommit =  0 ;            // Auto Commit flag

        String recv_msgid_s = "";

        EaiMessage      eaiMsg = null;
        MQQueue         getQueue = null;    // receive queue, closed on error too

        try {

            // Called before any lookup on every get and put, so all entries read below come after
            // the reload.
            m_profile.reloadProfile();

            m_ifid = eaiapidata.m_mqget_t.in_intf_id;
            infoLogYN = m_profile.getProfileEntry(m_ifid, "InfoLogYN", "N");

            // Interface IDs ending in ".IN" or ".OUT" are mirror interfaces: the ID itself is the
            // queue name and the get's commit setting comes from COMMON. For example "ORD.IN"
            // reads queue "ORD.IN", while "ORD" reads its queue from its MQRecvQName entry.
            boolean gbMirror = false;           // MQ_Mirroring Interface
            if (eaiapidata.m_mqget_t.in_intf_id.endsWith(".IN") || 
                eaiapidata.m_mqget_t.in_intf_id.endsWith(".OUT"))
            {
                gbMirror = true;

                // the interface ID is used as the queue name
                qName = eaiapidata.m_mqget_t.in_intf_id;
            }
            
            // Auto Commit
            String autoCommit = "";
            if (gbMirror) {
                autoCommit = m_profile.getProfileEntry("COMMON", "MQAutoCommitYN", "N");
            } else {
                autoCommit = m_profile.getProfileEntry(eaiapidata.m_mqget_t.in_intf_id, "MQAutoCommitYN", "N");
            }

            if (autoCommit.charAt(0) == 'Y' || autoCommit.charAt(0) == 'y') {
                mqAutoCommit = 'Y';
            } else {
                mqAutoCommit = 'N';
            }
            
            // MQ get timeout
            String timeOut = m_profile.getProfileEntry(eaiapidata.m_mqget_t.in_intf_id, "MQTimeOut", "0");

            // Non-mirror interfaces take the queue from MQRecvQName; an empty default is passed to
            // GetOpen as is.
            if (!gbMirror) {
                qName = m_profile.getProfileEntry(eaiapidata.m_mqget_t.in_intf_id, "MQRecvQName", "");
            }

            // open the receive queue and get a message
            getQueue = m_mqlib.GetOpen(m_qmgr, qName, m_ifid, "RECV" );
            // An empty message ID is passed here, unlike mq_puts, which passes the ID of the
            // message it just sent; the timeout string comes from MQTimeOut, default "0".
            msgBuf = m_mqlib.Get(m_qmgr, getQueue, "".getBytes(), timeOut,mqAutoCommit, m_ifid, "RECV", qName);

            eaiMsg = new EaiMessage(eaiapidata.m_mqget_t.in_intf_id);


            // When the condition holds, the interface ID read from the message replaces the
            // caller's in_intf_id, so the later closes, event puts and info log use the message's
            // ID, while m_ifid keeps the requested one for profile lookups.
            String sIntfId = eaiMsg.getIntfid(msgBuf);
            if (!gbMirror || eaiapidata.m_mqget_t.in_intf_id.endsWith("_MIR")) {
                // take the interface ID from the received message
                eaiapidata.m_mqget_t.in_intf_id = sIntfId;
            }

                // Auto Commit
                autoCommit = m_profile.getProfileEntry(m_ifid, "MQAutoCommitYN", "N");
                // Recomputed from m_ifid's own entry, so for a mirror interface the event put
                // below uses the per-interface setting rather than the COMMON one used for the
                // get.
                if (autoCommit.charAt(0) == 'Y' || autoCommit.charAt(0) == 'y') {
                    mqAutoCommit = 'Y';
                } else {
                    mqAutoCommit = 'N';
                }
                // Event queue name
                String track_qname = m_profile.getProfileEntry(m_ifid, "MQEventQName", "");

            // read the EAI header
            String eai_header = eaiMsg.getHeader(msgBuf);

                // Stores the header's MID value on eaiMsg; the full header string is also returned
                // to the caller in out_eai_header below.
                eaiMsg.m_mid = eaiMsg.getHeaderValue("MID",eai_header);

            eaiapidata.m_mqget_t.out_eai_header = eai_header;

            // String mode decodes the payload with the interface's MQCharset, falling back to the
            // charset set at connect; binary mode hands the bytes over as read.
            if (m_binary_flag == 0) {
                String binCharset = m_profile.getProfileEntry(m_ifid, "MQCharset", mqCharset);

                /* Get the Data of MQMessage */
                byte recv_byte[] = eaiMsg.getRecvDataByte(msgBuf);

                String recv_buf = "";
                // byte => string
                try {
                    // An unknown charset name leaves out_recv_buf as "" while io_recv_buf_len
                    // below still gets the raw byte count.
                    recv_buf = new String(recv_byte, binCharset);
                } catch (UnsupportedEncodingException e) {
                }

                // The length is a byte count, not a character count: with a multibyte charset, 4
                // received bytes may decode to 2 characters and still store 4 here.
                eaiapidata.m_mqget_t.io_recv_buf_len = recv_byte.length;
                eaiapidata.m_mqget_t.out_recv_buf = recv_buf;
            } else {
                byte recv_buf[] = eaiMsg.getRecvDataByte(msgBuf);
                eaiapidata.m_mqget_t.out_recv_byte_buf = recv_buf;
            }
            
            /* Now, we got a message; log it... */
            eaiapidata.m_mqget_t.out_mq_msg_id = eaiMsg.getMsgId(msgBuf);
            // Builds a log key by appending the signed decimal value of each ID byte with no
            // separator, e.g. bytes {65, -1, 0} give "65-10".
            for( int i=0;i<eaiapidata.m_mqget_t.out_mq_msg_id.length;i++){
                recv_msgid_s += eaiapidata.m_mqget_t.out_mq_msg_id[i];
            }

            // The receive queue is closed here, before tracking; an EaiException from here on
            // reaches the catch, which also passes getQueue to closeOpen.
            m_mqlib.Close(getQueue, eaiapidata.m_mqget_t.in_intf_id, eaiMsg.makeQgb("RECV",""), qName);

            // Send an event message when tracking is enabled
            String track_yn = m_profile.getProfileEntry(m_ifid, "MQTrackYN", "Y");    
            // Tracking defaults to on; only the first character is checked, so "Y", "y" or "Yes"
            // enable it.
            if (track_yn!=null && (track_yn.charAt(0)=='Y'||track_yn.charAt(0)=='y'))
            {
                String sSpokeType = m_profile.getProfileEntry(m_ifid, "MQSpokeType","");
                // The spoke type decides the role written into the event header: empty gives
                // "RCVR", a value starting with "2R" gives "RQST", e.g. "2RS" gives "RQST" and
                // "1S" gives "RCVR".
                if (sSpokeType==null || sSpokeType.length()==0) {
                    sSpokeType = "RCVR";
                } else {
                    if (sSpokeType.substring(0, 2).compareTo("2R") == 0) {
                        sSpokeType = "RQST"; 
                    } else {
                        sSpokeType = "RCVR";
                    }
                }                    

                // The event carries only a processed header, built from the received header with
                // COMMON MFHostId and the spoke type, and null as data.
                msgBuf = eaiMsg.makeMessage(eaiMsg.setProchdr(eai_header, 
                                            m_profile.getProfileEntry("COMMON", "MFHostId", ""),
                                            sSpokeType), null);

                // build the tracking message
                msgBuf = eaiMsg.makeEventMessage(msgBuf);

                // open the event queue
                MQQueue putQueue = m_mqlib.PutOpen(m_qmgr, track_qname, eaiapidata.m_mqget_t.in_intf_id, eaiMsg.makeQgb("EVENT",""));

                // put the message on the event queue
                m_mqlib.Put(m_qmgr, putQueue, msgBuf, "".getBytes(), mqAutoCommit, eaiapidata.m_mqget_t.in_intf_id, eaiMsg.makeQgb("EVENT",""), track_qname);

                m_mqlib.Close(putQueue, eaiapidata.m_mqget_t.in_intf_id,  eaiMsg.makeQgb("EVENT",""),  track_qname);
            }

        } catch(EaiException Ex) {
            // closeOpen skips getQueue when it is null or no longer open, so a failure in GetOpen
            // or after the close above is handled the same way.
            closeOpen(getQueue, m_ifid, "RECV", qName);
            eaiapidata.m_mqget_t.out_error_msg = Ex.getMessage();
            rtn = Ex.getErrcode();
            return rtn;
        }

        // Info lines are written only after a successful call and only when InfoLogYN is "Y" in
        // either case; a formatting or logging error is printed and does not change rtn.
        if(apiLogger != null && infoLogYN.equalsIgnoreCase("Y")){
            try{
                sMsg = String.format(EaiLog.getFormat(0),
                                       m_qmgr.getName(), // queue manager name
                                       (eaiMsg!=null)?eaiMsg.makeQgb("RECV", recv_msgid_s):"RECV",
                                       qName,
                                       0);
                                    
                sLog=EaiLog.getLogStr(0, eaiapidata.m_mqget_t.in_intf_id, sMsg);

                apiLogger.info(sLog);
            } catch(Exception e) { System.out.println("Log processing error."); }
        }

        return rtn;
    }

    /**
     * Sends one message with a freshly built SNDR header and returns without waiting for a reply.
     * It returns 20000070 for a bad message ID, the code of any EaiException, or 0; a non-zero Put
     * result is reported through the error queue, not through the return value.
     */
    public int mq_put(EaiApiData eaiapidata)
    {
        int rtn=0;
        EaiMessage eaiMsg = new EaiMessage(eaiapidata.m_mqput_t.in_intf_id, eaiapidata.m_mqput_t.in_intf_msg_id); 

        String send_qname = "";
        String track_qname= "";
        String err_qname  = "";

        String autoCommit = "";
        char mqAutoCommit = 0;

        /* MFHost ID Local */
        String mf_host_id = "";
        String track_yn = "";

        String mqmsgid_buf = "";

        try {
            m_profile.reloadProfile();

            m_ifid = eaiapidata.m_mqput_t.in_intf_id;
            infoLogYN = m_profile.getProfileEntry(m_ifid, "InfoLogYN", "N");
            
            // Checked before any queue is opened; a null message ID skips the check. out_error_msg
            // is filled only when a logger exists, but 20000070 is returned either way.
            if(eaiapidata.m_mqput_t.in_intf_msg_id != null && visible_check(eaiapidata.m_mqput_t.in_intf_msg_id) != 0)  {
                String errMsg = "Visible Char Error (in_intf_msg_id) : [" + eaiapidata.m_mqput_t.in_intf_msg_id + "]";

                if (apiLogger != null)
                {
                    sMsg = String.format(EaiLog.getFormat(20000070), errMsg);
                    sLog = EaiLog.getLogStr(20000070, m_ifid, sMsg);
                    apiLogger.warn(sLog);
                    eaiapidata.m_mqput_t.out_error_msg = EaiLog.getReturnStr(20000070, m_ifid, sMsg);
                }
                rtn = 20000070;
                return rtn;
            }
            
            // queue names
            send_qname = m_profile.getProfileEntry(m_ifid, "MQSendQName", "");
            track_qname= m_profile.getProfileEntry(m_ifid, "MQEventQName", "");
            err_qname   = m_profile.getProfileEntry(m_ifid, "MQErrorQName", "");

            // Auto Commit
            autoCommit = m_profile.getProfileEntry(m_ifid, "MQAutoCommitYN", "N");
            // Per-interface setting, default N; it is used for the send, error and event puts
            // alike.
            if (autoCommit.charAt(0) == 'Y' || autoCommit.charAt(0) == 'y') {
                mqAutoCommit = 'Y';
            } else {
                mqAutoCommit = 'N';
            }

            // Unlike mq_puts, MFHostId and MQTrackYN are read from the interface's own section
            // here.
            mf_host_id = m_profile.getProfileEntry(m_ifid, "MFHostId", "");

            // Tracking flag
            track_yn = m_profile.getProfileEntry(m_ifid, "MQTrackYN", "Y");

            // build the EAI header
            String strHeader = null;
            try {
                if (m_binary_flag == 0) {
                    // The header length is the byte count from String.getBytes() with the platform
                    // default charset, so text with multibyte characters gives more than its
                    // character count.
                    eaiapidata.m_mqput_t.in_send_buf_len = eaiapidata.m_mqput_t.in_send_buf.getBytes().length;
                } else {
                    eaiapidata.m_mqput_t.in_send_buf_len = eaiapidata.m_mqput_t.in_send_byte_buf.length;
                }
                strHeader = eaiMsg.makeHeader(eaiapidata.m_mqput_t.in_intf_id, 
                                                                mf_host_id, 
                                                                eaiapidata.m_mqput_t.in_send_buf_len,
                                                                eaiapidata.m_mqput_t.in_intf_op_code,
                                                                eaiapidata.m_mqput_t.in_intf_msg_id, 
                                                                "SNDR",
                                                                "", "", "", "");
            } catch (Exception e) {
                // Any exception from measuring the buffer, such as a null buffer, or from
                // makeHeader becomes a new EaiException, caught by the outer handler.
                throw (new EaiException());
            }

            // build the message from header and data
            MQMessage msgBuf = null;
            try {
                if (m_binary_flag == 0) {
                    msgBuf = eaiMsg.makeMessage(strHeader, eaiapidata.m_mqput_t.in_send_buf);
                } else {
                    msgBuf = eaiMsg.makeMessageByte(strHeader, eaiapidata.m_mqput_t.in_send_byte_buf);
                }
                }
            catch(EaiException Ex) {
                eaiapidata.m_mqput_t.out_error_msg = Ex.getMessage();
                rtn = Ex.getErrcode();
                return rtn;
            }

            // open the send queue
            MQQueue putQueue = m_mqlib.PutOpen( m_qmgr, 
                                                send_qname, 
                                                eaiapidata.m_mqput_t.in_intf_id, 
                                                eaiMsg.makeQgb("SEND",""));

            // put the message on the send queue
            int retcod = m_mqlib.Put(m_qmgr, putQueue, msgBuf, "".getBytes(), mqAutoCommit, eaiapidata.m_mqput_t.in_intf_id, eaiMsg.makeQgb("SEND",""), send_qname);

            // The ID is read from msgBuf after Put and joined as signed decimals for the info log,
            // e.g. {12, -3} gives "12-3".
            for( int i=0; i<msgBuf.messageId.length; i++ )
                mqmsgid_buf += msgBuf.messageId[i];

            // Error handling
            if (retcod != 0) {
                // On a non-zero Put result, the header's result code is set to "WMQI" plus retcod
                // formatted to 8 characters by StringUtil.sizeInt2String, and a header-only
                // message goes to the error queue; rtn stays 0.
                strHeader = eaiMsg.setRscd2hdr(strHeader, "WMQI", StringUtil.sizeInt2String(8, retcod));
                msgBuf = eaiMsg.makeMessage(strHeader, null);

                // open the error queue
                MQQueue errQueue = m_mqlib.PutOpen(m_qmgr, err_qname, eaiapidata.m_mqput_t.in_intf_id, eaiMsg.makeQgb("ERROR",""));
                
                m_mqlib.Put(m_qmgr, errQueue, msgBuf, "".getBytes(), mqAutoCommit, eaiapidata.m_mqput_t.in_intf_id, eaiMsg.makeQgb("ERROR",""), err_qname);
                
                m_mqlib.Close(errQueue, eaiapidata.m_mqput_t.in_intf_id, eaiMsg.makeQgb("ERROR",""), err_qname);
            }

            // Send an event message when tracking is enabled
            if (track_yn!=null && (track_yn.charAt(0)=='Y'||track_yn.charAt(0)=='y'))
            {
                // msgBuf is the sent message, or the header-only error message when the Put
                // failed, so the event copies whichever was built last.
                msgBuf = eaiMsg.makeEventMessage(msgBuf);
    
                // open the event queue
                MQQueue eventQueue = m_mqlib.PutOpen(m_qmgr, track_qname, eaiapidata.m_mqput_t.in_intf_id, eaiMsg.makeQgb("EVENT",""));
                
                // put the message on the event queue
                m_mqlib.Put(m_qmgr, eventQueue, msgBuf, "".getBytes(), mqAutoCommit, eaiapidata.m_mqput_t.in_intf_id, eaiMsg.makeQgb("EVENT",""), track_qname);
    
                // The event queue is closed right away; the send queue stays open until after
                // tracking.
                m_mqlib.Close(eventQueue, eaiapidata.m_mqput_t.in_intf_id,  eaiMsg.makeQgb("EVENT",""), track_qname);
            }
            
            // close the send queue
            m_mqlib.Close(putQueue, eaiapidata.m_mqput_t.in_intf_id,  eaiMsg.makeQgb("SEND",""), send_qname);

        } catch(EaiException Ex) {
            // Returns the exception's code and skips the info log below.
            eaiapidata.m_mqput_t.out_error_msg = Ex.getMessage();
            rtn = Ex.getErrcode();
            return rtn;
        }
        
        if(apiLogger != null && infoLogYN.equalsIgnoreCase("Y")){
            try{
                sMsg = String.format(EaiLog.getFormat(0),
                                       m_qmgr.getName(), // queue manager name
                                       eaiMsg.makeQgb("SEND", mqmsgid_buf),
                                       send_qname,
                                       0);                                       
            } catch(Exception e) { System.out.println("Log processing error."); }

            sLog=EaiLog.getLogStr(0, eaiapidata.m_mqput_t.in_intf_id, sMsg);

            apiLogger.info(sLog);
        }
        
        return rtn;
    }

    /**
     * Request and reply in one call: sends the request, then opens MQRecvQName and passes the sent
     * message ID to Get with the MQTimeOut value. The reply header and data fill the m_mqputs_t
     * output fields.
     */
    public int mq_puts(EaiApiData eaiapidata)
    {
        int rtn=0;
        EaiMessage eaiMsg = new EaiMessage(eaiapidata.m_mqputs_t.in_intf_id, eaiapidata.m_mqputs_t.in_intf_msg_id);

        String recv_qname="";
        String send_qname="";
        String err_qname="";
        String track_qname="";
        
        String autoCommit = "";
        String timeOut = "";
        char mqAutoCommit=0;

        /* MFHost ID */
        String mf_host_id = "";
        String track_yn = "";

        byte[] mqmsgid_buf = null;

        MQQueue putQueue = null;
        // event queue, kept open until the reply event is written
        MQQueue eventQueue = null;
        MQQueue recvQueue = null;

        try {
            m_profile.reloadProfile();

            m_ifid = eaiapidata.m_mqputs_t.in_intf_id;
            // receive queue name
            recv_qname = m_profile.getProfileEntry(m_ifid, "MQRecvQName", "");

            // queue names
            send_qname  = m_profile.getProfileEntry(m_ifid, "MQSendQName", "");
            track_qname = m_profile.getProfileEntry(m_ifid, "MQEventQName", "");
            err_qname   = m_profile.getProfileEntry(m_ifid, "MQErrorQName", "");

            autoCommit = m_profile.getProfileEntry(m_ifid, "MQAutoCommitYN", "N");
            if (autoCommit.charAt(0) == 'Y' || autoCommit.charAt(0) == 'y') {
                mqAutoCommit = 'Y';
            } else {
                mqAutoCommit = 'N';
            }

            infoLogYN = m_profile.getProfileEntry(m_ifid, "InfoLogYN", "N");

            // MQ get timeout
            timeOut = m_profile.getProfileEntry(m_ifid, "MQTimeOut", "0");

            // MFHostId and MQTrackYN come from the COMMON section in this call, not from the
            // interface section used by mq_put.
            mf_host_id = m_profile.getProfileEntry("COMMON", "MFHostId", "");

            // Tracking flag
            track_yn = m_profile.getProfileEntry("COMMON", "MQTrackYN", "Y");
            
            MQMessage msgBuf = null;
            
            // build the EAI header
            String strHeader = null;
            try {
                if (m_binary_flag == 0) {
                    // Same length rule as mq_put: String mode counts the bytes that getBytes()
                    // produces with the platform default charset.
                    eaiapidata.m_mqputs_t.in_send_buf_len = eaiapidata.m_mqputs_t.in_send_buf.getBytes().length;
                } else {
                    eaiapidata.m_mqputs_t.in_send_buf_len = eaiapidata.m_mqputs_t.in_send_byte_buf.length;
                }

                strHeader = eaiMsg.makeHeader(eaiapidata.m_mqputs_t.in_intf_id, 
                                                                mf_host_id, 
                                                                eaiapidata.m_mqputs_t.in_send_buf_len,
                                                                eaiapidata.m_mqputs_t.in_intf_op_code, 
                                                                eaiapidata.m_mqputs_t.in_intf_msg_id, 
                                                                "SNDR",
                                                                "", "", "", "");
                                                                
            } catch (Exception e) {
                throw (new EaiException());
            }

            // build the message from header and data
            try {
                if (m_binary_flag == 0) {
                    msgBuf = eaiMsg.makeMessage(strHeader, eaiapidata.m_mqputs_t.in_send_buf);
                } else {
                    msgBuf = eaiMsg.makeMessageByte(strHeader, eaiapidata.m_mqputs_t.in_send_byte_buf);
                }
            } catch (EaiException Ex) {
                eaiapidata.m_mqputs_t.out_error_msg = Ex.getMessage();
                rtn = Ex.getErrcode();
                return rtn;
            }

            // open the send queue
            putQueue = m_mqlib.PutOpen( m_qmgr, 
                                        send_qname, 
                                        eaiapidata.m_mqputs_t.in_intf_id, 
                                        eaiMsg.makeQgb("SEND",""));
            
            // put the message on the send queue
            int retcod = m_mqlib.Put(m_qmgr, putQueue, msgBuf, "".getBytes(), 'Y', eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("SEND",""), send_qname);

            // The Put above passes 'Y' for auto commit whatever MQAutoCommitYN says, unlike the
            // error and event puts. The ID array kept here is passed to Get below for the reply
            // and is also joined into the RECV log key.
            mqmsgid_buf = msgBuf.messageId;

            String mqmsgid_s = "";
            for( int i=0; i<msgBuf.messageId.length; i++ )
                mqmsgid_s += msgBuf.messageId[i];
            
            // Error handling
            if (retcod != 0) {
                // As in mq_put, a non-zero Put result sends a header-only message with result code
                // "WMQI" plus the 8-wide retcod to the error queue; processing then goes on to
                // wait for the reply.
                strHeader = eaiMsg.setRscd2hdr(strHeader, "WMQI", StringUtil.sizeInt2String(8, retcod));
                msgBuf = eaiMsg.makeMessage(strHeader, null);

                // open the error queue
                MQQueue errQueue = m_mqlib.PutOpen(m_qmgr, err_qname, eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("ERROR",""));
                
                m_mqlib.Put(m_qmgr, errQueue, msgBuf, "".getBytes(), mqAutoCommit, eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("ERROR",""), err_qname);
                
                m_mqlib.Close(errQueue, eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("ERROR",""), err_qname);
            }

            // Send an event message when tracking is enabled
            if (track_yn!=null && (track_yn.charAt(0)=='Y'||track_yn.charAt(0)=='y'))
            {
                // eventQueue is opened here and left open until the reply event is written; when
                // tracking is off it stays null, which closeOpen in the catch accepts.
                msgBuf = eaiMsg.makeEventMessage(msgBuf);

                // open the event queue
                eventQueue = m_mqlib.PutOpen(m_qmgr, track_qname,  eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("EVENT",""));
                
                // put the message on the event queue
                m_mqlib.Put(m_qmgr, eventQueue, msgBuf, "".getBytes(), mqAutoCommit, eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("EVENT",""), track_qname);
            }

            // close the send queue
            m_mqlib.Close(putQueue, eaiapidata.m_mqputs_t.in_intf_id,  eaiMsg.makeQgb("SEND",""), send_qname);
            
            // The SEND info line is written before the reply wait, so it appears even when Get
            // later fails.
            if(apiLogger != null && infoLogYN.equalsIgnoreCase("Y")){
                try{
	                sMsg = String.format(EaiLog.getFormat(0),
	                                       m_qmgr.getName(), // queue manager name
	                                       eaiMsg.makeQgb("SEND", mqmsgid_s),
	                                       send_qname,
	                                       0);                                       
	
		            sLog=EaiLog.getLogStr(0, eaiapidata.m_mqputs_t.in_intf_id, sMsg);
		
		            apiLogger.info(sLog);
	            } catch(Exception e) { System.out.println("Log processing error."); }
            }

            // open the receive queue
            recvQueue = m_mqlib.GetOpen(m_qmgr, recv_qname, eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("RECV",""));

            // get the reply matching the sent message ID
            msgBuf = m_mqlib.Get(m_qmgr, recvQueue, mqmsgid_buf, timeOut, mqAutoCommit, eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("RECV",""), recv_qname);

            /* read the EAI header */
            String eai_header = eaiMsg.getHeader(msgBuf);

            // The reply's EAI header goes back to the caller as read.
            eaiapidata.m_mqputs_t.out_eai_header = eai_header;
            
            // binary or text data
            if (m_binary_flag == 0) 
            {
                // The charset comes from the interface's MQCharset with the connect-time default;
                // an unknown name leaves out_recv_buf as "". Unlike mq_get, no receive length is
                // stored.
                String binCharset = m_profile.getProfileEntry(eaiapidata.m_mqputs_t.in_intf_id, "MQCharset", mqCharset);
                
                byte recv_byte[] = eaiMsg.getRecvDataByte(msgBuf);

                String recv_buf = "";
                try { recv_buf = new String(recv_byte, binCharset); }  catch (UnsupportedEncodingException e) { }

                eaiapidata.m_mqputs_t.out_recv_buf = recv_buf;
            } else {
                byte recv_byte[] = eaiMsg.getRecvDataByte(msgBuf);
                
                eaiapidata.m_mqputs_t.out_recv_byte_buf = recv_byte;
            }

            m_mqlib.Close(recvQueue, eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("RECV",""), recv_qname);

            // Send an event message for the reply when tracking is enabled
            if (track_yn!=null && (track_yn.charAt(0)=='Y'||track_yn.charAt(0)=='y'))
            {
                // The reply event header is processed with the COMMON MFHostId and the fixed role
                // "RCVR" and carries no data.
                String strProHdr = eaiMsg.setProchdr(eai_header, mf_host_id, "RCVR");
                msgBuf = eaiMsg.makeMessage(strProHdr, null);

                msgBuf = eaiMsg.makeEventMessage(msgBuf);

                // put the message on the event queue
                m_mqlib.Put(m_qmgr, eventQueue, msgBuf, "".getBytes(), mqAutoCommit, eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("EVENT",""), track_qname);

                // Closes the queue opened for the request event; both events go through that one
                // open handle.
                m_mqlib.Close(eventQueue, eaiapidata.m_mqputs_t.in_intf_id,  eaiMsg.makeQgb("EVENT",""), track_qname);
            }

            /* Now, we got a message; log it... */
            String recv_msgId_str = "";
            // The RECV log key is built from the request's message ID, not from any ID of the
            // reply message.
            for(int i=0;i<mqmsgid_buf.length;i++){
                recv_msgId_str += mqmsgid_buf[i];
            }
            
            if(apiLogger != null && infoLogYN.equalsIgnoreCase("Y")){
                try{
	                sMsg = String.format(EaiLog.getFormat(0),
	                                       m_qmgr.getName(), // queue manager name
	                                       eaiMsg.makeQgb("RECV", recv_msgId_str),
	                                       recv_qname,
	                                       0);                                       

		            sLog=EaiLog.getLogStr(0, eaiapidata.m_mqputs_t.in_intf_id, sMsg);
		
		            apiLogger.info(sLog);
	            } catch(Exception e) { System.out.println("Log processing error."); }
            } 
            
        } catch(EaiException Ex) {
            // close what the failed call left open
            closeOpen(putQueue, eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("SEND",""), send_qname);
            // closeOpen skips null or closed handles, so only queues still open at the failure
            // point are closed; any Close error is dropped and the original code is returned.
            closeOpen(eventQueue, eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("EVENT",""), track_qname);
            closeOpen(recvQueue, eaiapidata.m_mqputs_t.in_intf_id, eaiMsg.makeQgb("RECV",""), recv_qname);
            eaiapidata.m_mqputs_t.out_error_msg = Ex.getMessage();
            rtn = Ex.getErrcode();
        }
        
        return rtn;
    }

    /**
     * Sends a caller-supplied EAI header, updated with MFHostId and the response type and code,
     * plus data to the interface's error queue. No tracking event is sent, and the Put result is
     * not checked.
     */
    public int mq_pute(EaiApiData eaiapidata) {
        int rtn=0;
        String err_qname = "";
        String autoCommit = "";
        char mqAutoCommit = 0;
        
        String mf_host_id = "";
        
        EaiMessage  eaiMsg = new EaiMessage(eaiapidata.m_mqpute_t.in_intf_id); 

        try {
            m_profile.reloadProfile();
            
            m_ifid = eaiapidata.m_mqpute_t.in_intf_id;
            infoLogYN = m_profile.getProfileEntry(m_ifid, "InfoLogYN", "N");

            // error queue name
            err_qname = m_profile.getProfileEntry(m_ifid, "MQErrorQName", "");

            // Auto Commit
            autoCommit = m_profile.getProfileEntry(m_ifid, "MQAutoCommitYN", "N");
            if (autoCommit.charAt(0) == 'Y' || autoCommit.charAt(0) == 'y') {
                mqAutoCommit = 'Y';
            } else {
                mqAutoCommit = 'N';
            }

            mf_host_id = m_profile.getProfileEntry(m_ifid, "MFHostId", "");

            String eai_header = eaiapidata.m_mqpute_t.in_eai_header;
  
            // MID is taken from the header before modHeader changes it.
            eaiMsg.m_mid = eaiMsg.getHeaderValue("MID", eai_header);

            // update the EAI header with the response type and code
            eai_header = eaiMsg.modHeader(eai_header, mf_host_id, "", eaiapidata.m_mqpute_t.in_response_type, eaiapidata.m_mqpute_t.in_response_code);

            MQMessage putMsg = null;
            // The data comes from in_send_buf or in_send_byte_buf by the binary flag; unlike
            // mq_putr, the header's data size is not updated here.
            if (m_binary_flag == 0) {
                // EAI MQMessage
                putMsg = eaiMsg.makeMessage(eai_header, eaiapidata.m_mqpute_t.in_send_buf);
            } else {
                // EAI MQMessage - BINARY DATA
                putMsg = eaiMsg.makeMessageByte(eai_header, eaiapidata.m_mqpute_t.in_send_byte_buf);
            }
            
            // open the error queue
            MQQueue errQueue = m_mqlib.PutOpen(m_qmgr, err_qname, eaiapidata.m_mqpute_t.in_intf_id, eaiMsg.makeQgb("ERROR",""));

            // put the message on the error queue
            m_mqlib.Put(m_qmgr, errQueue, putMsg, "".getBytes(), mqAutoCommit, eaiapidata.m_mqpute_t.in_intf_id, eaiMsg.makeQgb("ERROR",""), err_qname);

            // close the error queue
            m_mqlib.Close(errQueue, eaiapidata.m_mqpute_t.in_intf_id,  eaiMsg.makeQgb("ERROR",""), err_qname);

        } catch(EaiException Ex) {
            eaiapidata.m_mqpute_t.out_error_msg = Ex.getMessage();
            rtn = Ex.getErrcode();
            return rtn;
        }

        if(apiLogger != null && infoLogYN.equalsIgnoreCase("Y")){
            try{
                sMsg = String.format(EaiLog.getFormat(0),
                                       m_qmgr.getName(), // queue manager name
                                       eaiMsg.makeQgb("ERROR", ""),
                                       err_qname,
                                       0);                                       

                sLog=EaiLog.getLogStr(0, eaiapidata.m_mqpute_t.in_intf_id, sMsg);

                apiLogger.info(sLog);
            } catch(Exception e) { System.out.println("Log processing error."); }
        }

        return rtn;
    }

    /**
     * Sends a reply to a received request: the caller's header gets the new data size and the
     * "REPL" fields, and Put receives the request's message ID from in_mq_msg_id instead of an
     * empty one.
     */
    public int mq_putr(EaiApiData eaiapidata) {
        int rtn=0;

        String send_qname = "";
        String err_qname = "";
        String autoCommit = "";
        String track_qname = ""; // event queue name

        char mqAutoCommit=0;

        String mf_host_id = "";

        String track_yn = "";

        String mqmsgid_buf = "";

        EaiMessage  eaiMsg = new EaiMessage(eaiapidata.m_mqputr_t.in_intf_id); 

        try {
            m_profile.reloadProfile();

            m_ifid = eaiapidata.m_mqputr_t.in_intf_id;
            infoLogYN = m_profile.getProfileEntry(m_ifid, "InfoLogYN", "N");
            
            send_qname = m_profile.getProfileEntry(m_ifid, "MQSendQName", "");
            // event queue name
            track_qname  = m_profile.getProfileEntry(m_ifid, "MQEventQName", "");
            // error queue name
            err_qname = m_profile.getProfileEntry(m_ifid, "MQErrorQName", "");

            // Auto Commit
            autoCommit = m_profile.getProfileEntry(m_ifid, "MQAutoCommitYN", "Y");
            // Unlike the other calls, the default here is Y when MQAutoCommitYN is missing.
            if (autoCommit.charAt(0) == 'Y' || autoCommit.charAt(0) == 'y') {
                mqAutoCommit = 'Y';
            } else {
                mqAutoCommit = 'N';
            }

            mf_host_id = m_profile.getProfileEntry(m_ifid, "MFHostId", "");

            // EAI header of the request
            String eai_header = eaiapidata.m_mqputr_t.in_eai_header;

                eaiMsg.m_mid = eaiMsg.getHeaderValue("MID",eai_header);
            
            if (m_binary_flag == 0) {
                eaiapidata.m_mqputr_t.in_send_buf_len = eaiapidata.m_mqputr_t.in_send_buf.getBytes().length;
            } else {
                eaiapidata.m_mqputr_t.in_send_buf_len = eaiapidata.m_mqputr_t.in_send_byte_buf.length;
            }
            
            // update the data size and reply fields of the header
            eai_header = eaiMsg.modHeaderDsz(eai_header, eaiapidata.m_mqputr_t.in_send_buf_len);
            // The data size is set first from in_send_buf_len, e.g. a 10-byte payload sets it to
            // 10, before modHeader sets MFHostId, "REPL", response type and code.
            eai_header = eaiMsg.modHeader(eai_header, mf_host_id, "REPL", eaiapidata.m_mqputr_t.in_response_type, eaiapidata.m_mqputr_t.in_response_code);

            MQMessage putMsg = null;
            
            if (m_binary_flag == 0) {
                // MQMessage - PutR 
                putMsg = eaiMsg.makeMessage(eai_header, eaiapidata.m_mqputr_t.in_send_buf);
            } else {
                // MQMessage - PutR BINARY DATA
                putMsg = eaiMsg.makeMessageByte(eai_header, eaiapidata.m_mqputr_t.in_send_byte_buf);
            }

            // open the send queue
            MQQueue putQueue = m_mqlib.PutOpen(m_qmgr, send_qname, eaiapidata.m_mqputr_t.in_intf_id, eaiMsg.makeQgb("SEND",""));
            MQQueue eventQueue = null;

            // put the reply with the request's message ID
            int retcod = m_mqlib.Put(m_qmgr, putQueue, putMsg, eaiapidata.m_mqputr_t.in_mq_msg_id, mqAutoCommit, eaiapidata.m_mqputr_t.in_intf_id, eaiMsg.makeQgb("SEND",""), send_qname);

            // The log key is the request's message ID joined as signed decimals, e.g. {7, -8}
            // gives "7-8".
            for( int i=0;i<eaiapidata.m_mqputr_t.in_mq_msg_id.length;i++)
                mqmsgid_buf += eaiapidata.m_mqputr_t.in_mq_msg_id[i];

            // Error handling
            if (retcod != 0) {
                eai_header = eaiMsg.setRscd2hdr(eai_header, "WMQI", StringUtil.sizeInt2String(8, retcod));
                putMsg = eaiMsg.makeMessage(eai_header, null);

                // open the error queue
                MQQueue errQueue = m_mqlib.PutOpen(m_qmgr, err_qname,  eaiapidata.m_mqputr_t.in_intf_id, eaiMsg.makeQgb("ERROR",""));
                
                m_mqlib.Put(m_qmgr, errQueue, putMsg, "".getBytes(), mqAutoCommit, eaiapidata.m_mqputr_t.in_intf_id, eaiMsg.makeQgb("ERROR",""), err_qname);
                m_mqlib.Close(errQueue, eaiapidata.m_mqputr_t.in_intf_id, eaiMsg.makeQgb("ERROR",""), err_qname);
            }

            // Send an event message when tracking is enabled
            track_yn = m_profile.getProfileEntry(eaiapidata.m_mqputr_t.in_intf_id, "MQTrackYN", "N");
            // Tracking is read only after the put and defaults to N here, unlike the Y default
            // elsewhere; the event copies putMsg, which is the error message when Put failed.
            if (track_yn!=null && (track_yn.charAt(0)=='Y'||track_yn.charAt(0)=='y'))
            {
                putMsg = eaiMsg.makeEventMessage(putMsg);
                eventQueue = m_mqlib.PutOpen(m_qmgr, track_qname,  eaiapidata.m_mqputr_t.in_intf_id, eaiMsg.makeQgb("EVENT",""));
                // put the message on the event queue
                m_mqlib.Put(m_qmgr, eventQueue, putMsg, "".getBytes(), mqAutoCommit, eaiapidata.m_mqputr_t.in_intf_id, eaiMsg.makeQgb("EVENT",""), track_qname);
                m_mqlib.Close(eventQueue, eaiapidata.m_mqputr_t.in_intf_id,  eaiMsg.makeQgb("EVENT",""), track_qname);
            }

            // close the send queue
            m_mqlib.Close(putQueue, eaiapidata.m_mqputr_t.in_intf_id,  eaiMsg.makeQgb("SEND",""), send_qname);

        } catch(EaiException Ex) {
            eaiapidata.m_mqputr_t.out_error_msg = Ex.getMessage();
            rtn = Ex.getErrcode();
            return rtn;
        }

        if(apiLogger != null && infoLogYN.equalsIgnoreCase("Y")){
            try{
                sMsg = String.format(EaiLog.getFormat(0),
                                       m_qmgr.getName(), // queue manager name
                                       eaiMsg.makeQgb("REPL", mqmsgid_buf),
                                       send_qname,
                                       0);                                       

                sLog=EaiLog.getLogStr(0, eaiapidata.m_mqputr_t.in_intf_id, sMsg);

                apiLogger.info(sLog);
            } catch(Exception e) { System.out.println("Log processing error."); }
        }
        
        return rtn;
    }

    /* EAI MQ disconnect */
    public int mq_disconnect()
    {
        // Disconnects m_qmgr with the interface ID of the latest call; an EaiException returns its
        // code and any other exception returns -1.
        int rtn=0;
        try {
            m_mqlib.MQDisConn(m_qmgr, m_ifid);
        } catch(EaiException Ex) {
            rtn = Ex.getErrcode();
        } catch(Exception Ex) {
            rtn = -1;
        }

        return rtn;
    }

    /* EAI MQ Commit/Rollback */
    public int mq_commit()
    {
        int rtn = 0;
        try {
            // Uses m_qmgr and the latest m_ifid; returns 0 or the EaiException code.
            m_mqlib.Commit(m_qmgr, m_ifid);
        } catch(EaiException Ex) {
            rtn = Ex.getErrcode();
        }
        return rtn;
    }

    public int mq_rollback()
    {
        int rtn = 0;
        try {
            // Same pattern as mq_commit; returns 0 or the EaiException code.
            m_mqlib.Rollback(m_qmgr, m_ifid);
        } catch(EaiException Ex) {
            rtn = Ex.getErrcode();
        }
        return rtn;
    }

    
    /********************************************************************
     * mq_get_hdr_val()
     * Returns the value of a key in an EAI header, or "" on failure.
     ********************************************************************/
    public String mq_get_hdr_val(String sKey, String sHdrRow)
    {
        String sRtn="";
        try{
            // The EaiMessage is built for the latest m_ifid only to reach getHeaderValue; any
            // exception yields "", so a caller cannot tell a failure from an empty value.
            EaiMessage      eaim = new EaiMessage(m_ifid);

            sRtn = eaim.getHeaderValue(sKey, sHdrRow);
        } catch(EaiException e) {
            sRtn = "";
        } catch(Exception e) {
            sRtn = "";
        }

        return sRtn;
    }
	
	/* closes a queue that a failed call left open; EaiMQLib logs a close error */
	private void closeOpen(MQQueue queue, String ifid, String qgb, String qname)
	{
		// Null or closed handles are skipped; a Close error is discarded so the caller reports the
		// code of the first exception.
		if (queue != null && queue.isOpen()) {
			try { m_mqlib.Close(queue, ifid, qgb, qname); } catch(EaiException e) { }
		}
	}

	/**
	 * Returns 0 when every character is in check_char or is NUL, else -1 at the first other
	 * character; e.g. "MSG_01.A" gives 0, "MSG#01" gives -1, and "" gives 0.
	 */
	private int visible_check(String str)
	{
		int	len;
		int i;
		int check_flag = 0;
		char[] cTemp = null;

		String check_char = " +-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_,.:";

		cTemp = str.toCharArray();

		len = cTemp.length;

		for(i = 0; i < len; i ++){
			if(check_char.indexOf(cTemp[i]) < 0){
				// NUL characters are let through, so an ID with trailing NUL padding such as
				// "AB\0\0" passes.
				if(cTemp[i] != 0x00){
					check_flag = 1;
					break;
				}
			}
		}

		if(check_flag == 1)
			return -1;
		else
			return 0;
	}

}
