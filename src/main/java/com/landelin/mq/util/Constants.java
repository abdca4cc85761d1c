/*
 * Holds the shared string and integer constants of the MQ client library: the INI file name and
 * fallback values, INI section and entry keys, process mode codes, log and message file settings,
 * and one EAI header described three ways that line up field by field: slash paths under /usr/SKT,
 * XML tags with a format template, and fixed field widths. Every member is public static final, so
 * nothing here changes at run time.
 */
package com.landelin.mq.util;

public class Constants {
    /**
     * Name of the EAI home setting, its fallback directory, and the INI file name.
     */
    public static final String EAI_HOME                       = "EAI_HOME";
    public static final String DEFAULT_EAI_HOME               = "/EAI/users/eai";
    public static final String CONFIG_FILE                    = "EAI.INI";
    /**
     * Fallbacks are kept as strings because profile entries come back as text with a text default
     * and are parsed afterward.
     */
    public static final String DEFAULT_TIMEOUT                = "3600000";
    public static final String DEFAULT_MAXCONNECTIONS         = "100";
    public static final String DEFAULT_MAXUNUSEDCONNECTIONS   = "100";
    /**
     * Fallbacks for MQPoolWait, MQPoolMaxActive and MQPoolMaxIdle; EaiApiConnectionFactory passes
     * them to getProfileEntry and runs Integer.parseInt on the result, so each must stay a plain
     * decimal integer or that factory's constructor throws NumberFormatException. With these
     * values a borrow waits up to 10000 ms, at most 50 objects are out and up to 30 idle ones are
     * kept.
     */
    public static final String DEFAULT_POOL_WAIT                = "10000";
	public static final String DEFAULT_POOL_MAX_ACTIVE = "50";
	public static final String DEFAULT_POOL_MAX_IDLE = "30";
    
    /**
     * Conversion pattern for log lines: level left-justified in 5 characters, a slash-separated
     * timestamp down to milliseconds, source file and method each padded to 15, line number
     * right-aligned in 6, then the message and a line break.
     */
    public static final String LOG_FORMAT 				      = "%-5p %d{yyyy/MM/dd/HH/mm/ss/SSS} %-15F %-15M %6L %m%n";
    public static final String MSG                            = "MSG";
    public static final String FMT                            = "FMT";
    public static final String COMMENT_STR                    = "#";
    /**
     * Holds a single double-quote character, escaped inside the literal.
     */
    public static final String SPLIT_STR                      = "\"";
    /**
     * file.separator is the standard Java system property key whose value is the platform path
     * separator, / on Unix and \ on Windows.
     */
    public static final String FILE_SEPARATOR                 = "file.separator";
    public static final String CONF                           = "conf";
    /**
     * Name of a Korean character set.
     */
    public static final String KSC5601						  = "KSC5601";
    
    /**
     * INI section names; COMMON is the section EaiApiConnectionFactory reads its pool settings
     * from.
     */
    public static final String COMMON                         = "COMMON";
    public static final String CONN                           = "CONN";
    public static final String SEND                           = "SEND";
    public static final String RECV                           = "RECV";
    public static final String EVENT                          = "EVENT";
    public static final String REPL                           = "REPL";
    public static final String DISCONN                        = "DISCONN";
    public static final String ERROR                          = "ERROR";
    public static final String COMMIT                         = "COMMIT";
    public static final String ROLLBACK                       = "ROLLBACK";
    public static final String SERVER                         = "SERVER";
    
    /**
     * SYSTEM.DEF.SVRCONN is the default server-connection channel that IBM MQ queue managers
     * define; CHANNEL is a separate lowercase key from MQChannelName below.
     */
    public static final String DEFAULT_CHANNEL                = "SYSTEM.DEF.SVRCONN";
    public static final String CHANNEL                        = "channel";
    
    /**
     * Entry keys looked up inside the INI sections; their values come back as strings and are
     * converted by the caller.
     */
    public static final String INI_ENTRY_MQ_MGR                                       = "MQMgr";
    public static final String INI_ENTRY_MQ_CONNTYPE                                  = "MQConnType";
    public static final String INI_ENTRY_MQ_CONNNAME                                  = "MQConnName";
    public static final String INI_ENTRY_MQ_ERRORQUEUE                                = "MQErrorQName";
    public static final String INI_ENTRY_MQ_EVENTQUEUE                                = "MQEventQName";
    public static final String INI_ENTRY_MQ_SENDQUEUE                                 = "MQSendQName";
    public static final String INI_ENTRY_MQ_RECVQUEUE                                 = "MQRecvQName";
    public static final String INI_ENTRY_MQ_AUTOCOMMIT_YN                             = "MQAutoCommitYN";
    public static final String INI_ENTRY_MQ_TRACK_YN                                  = "MQTrackYN";
    public static final String INI_ENTRY_MQ_TIMEOUT                                   = "MQTimeOut";    
    public static final String INI_ENTRY_MQ_SPOKETYPE                                 = "MQSpokeType";
    public static final String INI_ENTRY_MF_HOSTID                                    = "MFHostId";
    public static final String INI_ENTRY_MQ_CONNTIMEOUT                               = "MQConnTimeOut";	
    public static final String INI_ENTRY_MQ_MAXCONNECTIONS                            = "MQMaxConnections";
    public static final String INI_ENTRY_MQ_MAXUNUSEDCONNECTIONS                      = "MQMaxUnusedConnections";
    public static final String INI_ENTRY_MQ_CHANNEL_NAME                              = "MQChannelName";
    
    /**
     * Keys of the pool settings in the COMMON section, each paired with the DEFAULT_POOL_*
     * fallback of the same meaning above.
     */
    public static final String INI_POOL_WAIT										  = "MQPoolWait";
    public static final String INI_POOL_MAX_ACTIVE                                    = "MQPoolMaxActive";
    public static final String INI_POOL_MAX_IDLE                                      = "MQPoolMaxIdle";
    
  
    public static final String INI_ENTRY_INFO_LOG_YN                                  = "InfoLogYN";
    public static final String INI_ENTRY_MQ_CHARSET                                   = "MQCharset";

    
    public static final String PROCESS_MODE_SNDR = "SNDR";
    public static final String PROCESS_MODE_BRKR = "BRKR";
    public static final String PROCESS_MODE_RCVR = "RCVR";
    public static final String PROCESS_MODE_REPL = "REPL";
    public static final String PROCESS_MODE_RQST = "RQST";
    
    public static final String INI_SPOKETYPE_2R = "2R";    
    /**
     * Lists, in this order, space, plus, minus, the ten digits, upper and lower case Latin
     * letters, underscore, comma, period and colon: 69 characters in all.
     */
    public static final String EAI_VISUAL_CHAR = " +-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_,.:";
    
    public static final String M_LOGGER_NAME = "apiLogger";
    
    public static final String EAI_LOG_HOME = "EAI_LOG_HOME";

    /**
     * Relative directory and file names for the log file and the error message file; the message
     * file's directory has the same text as CONF.
     */
    public static final String M_SLOGFILEPATH = "log";
    public static final String M_SLOGFILENAME = "MQJA.log";
    public static final String M_SMSGFILEPATH = "conf";
    public static final String M_SMSGFILENAME = "eai_error.msg";
    
    
    
    /**
     * Slash paths naming each header field, built by concatenation: USR_SKT is /usr/SKT, and for
     * example USR_SKT_HID is /usr/SKT/HID, which mirrors the nesting <usr><SKT><HID> that
     * XML_HDR_DEFAULT writes.
     */
    public static final String USR                           	 = "/usr";
    public static final String USR_SKT                         = USR      + "/" + "SKT";                   
    public static final String USR_SKT_HID                     = USR_SKT  + "/" + "HID";                                   
    public static final String USR_SKT_GID                     = USR_SKT  + "/" + "GID";                                
    public static final String USR_SKT_EID                     = USR_SKT  + "/" + "EID";                                
    public static final String USR_SKT_DT                      = USR_SKT  + "/" + "DT";                                 
    public static final String USR_SKT_TM                      = USR_SKT  + "/" + "TM";                                 
    public static final String USR_SKT_MID                     = USR_SKT  + "/" + "MID";                                
    public static final String USR_SKT_OPCD                    = USR_SKT  + "/" + "OPCD";                               
    public static final String USR_SKT_SDR                     = USR_SKT  + "/" + "SDR";                                
    public static final String USR_SKT_SFL                     = USR_SKT  + "/" + "SFL";                                
    public static final String USR_SKT_TDR                     = USR_SKT  + "/" + "TDR";                                
    public static final String USR_SKT_TFL                     = USR_SKT  + "/" + "TFL";                                
    public static final String USR_SKT_DSZ                     = USR_SKT  + "/" + "DSZ";                                
    public static final String USR_SKT_PHID                    = USR_SKT  + "/" + "PHID";                               
    public static final String USR_SKT_PMD                     = USR_SKT  + "/" + "PMD";                                
    public static final String USR_SKT_PDT                     = USR_SKT  + "/" + "PDT";                                
    public static final String USR_SKT_PTM                     = USR_SKT  + "/" + "PTM";                                
    public static final String USR_SKT_RSTP                    = USR_SKT  + "/" + "RSTP";                               
    public static final String USR_SKT_RSCD                    = USR_SKT  + "/" + "RSCD";                               
    public static final String USR_SKT_ERTP                    = USR_SKT  + "/" + "ERTP";                               
    public static final String USR_SKT_ERCD                    = USR_SKT  + "/" + "ERCD";                               
    public static final String USR_SKT_RSV1                    = USR_SKT  + "/" + "RSV1";
    public static final String USR_SKT_RSV2                    = USR_SKT  + "/" + "RSV2";
    public static final String USR_SKT_RSV3                    = USR_SKT  + "/" + "RSV3";
    public static final String USR_SKT_RSV4                    = USR_SKT  + "/" + "RSV4";
    public static final String USR_SKT_SPR                     = USR_SKT  + "/" + "SPR";                                
    
    //Tag 
    public static final String TAG_HID                         = "<HID>"; // EAI 송신시스템구분
    /**
     * Each tag is the opening element only; XML_HDR_DEFAULT places a placeholder after it and
     * spells out the matching closing tag itself.
     */
    public static final String TAG_GID                         = "<GID>"; // EAI header 구분
    public static final String TAG_EID                         = "<EID>"; // EAI ID (각각의 EAI브로커 ID)
    public static final String TAG_DT                          = "<DT>";  // 거래 일자
    public static final String TAG_TM                          = "<TM>";  // 거래 시간
    public static final String TAG_MID                         = "<MID>"; // 전문관리번호
    public static final String TAG_OPCD                        = "<OPCD>";// Operation Name
    public static final String TAG_SDR                         = "<SDR>"; // Subscribe DR(송신 DataReference)
    public static final String TAG_SFL                         = "<SFL>"; // Subscribe FL Code
    public static final String TAG_TDR                         = "<TDR>"; // Target DR(수신  DataReference)
    public static final String TAG_TFL                         = "<TFL>"; // Target FL Code
    public static final String TAG_DSZ                         = "<DSZ>"; // DATA SIZE
    public static final String TAG_PHID                        = "<PHID>";// 이전 송신시스템ID
    public static final String TAG_PMD                         = "<PMD>"; // 재전송 구분
    public static final String TAG_PDT                         = "<PDT>"; // 원거래 일자
    public static final String TAG_PTM                         = "<PTM>"; // 원거래 시간
    public static final String TAG_RSTP                        = "<RSTP>";// 요청 응답 타입
    public static final String TAG_RSCD                        = "<RSCD>";// 응답코드
    public static final String TAG_ERTP                        = "<ERTP>";// 상동
    public static final String TAG_ERCD                        = "<ERCD>";// 상동
    public static final String TAG_RSV1                        = "<RSV1>";// 예약필드1
    public static final String TAG_RSV2                        = "<RSV2>";// 예약필드2
    public static final String TAG_RSV3                        = "<RSV3>";// 예약필드3
    public static final String TAG_RSV4                        = "<RSV4>";// 예약필드4
    public static final String TAG_SPR                         = "<SPR>"; // FHeader TagVal 대응 split 문자    
    public static final String TAG_USR                         = "<usr>"; // USRDTA tag 시작

    
    
    /**
     * java.util.Formatter template for 25 header values, taken in the order HID, GID, EID, DT, TM,
     * MID, OPCD, SDR, SFL, TDR, TFL, DSZ, PHID, PMD, PDT, PTM, RSTP, RSCD, ERTP, ERCD, RSV1 to
     * RSV4, SPR. A %-Ns slot pads with trailing spaces to width N, so HID "AB" becomes AB plus 18
     * spaces; a %0Nd slot zero-fills, so RSTP 7 prints 0007 and RSCD 42 prints 0000000042. DSZ and
     * the plain %s slots print at natural length, and the %d slots need integer arguments or
     * formatting throws IllegalFormatConversionException.
     */
    public static final String XML_HDR_DEFAULT =  TAG_USR
                                                + "<SKT>"
                                                +  TAG_HID   + "%-20s</HID>" //HID
                                                +  TAG_GID	 + "%s</GID>"  //GID
                                                +  TAG_EID	 + "%s</EID>"  //EID
                                                +  TAG_DT	 + "%-8s</DT>" //DT 
                                                +  TAG_TM    + "%-12s</TM>"//TM 
                                                +  TAG_MID	 + "%s</MID>"  //MID
                                                +  TAG_OPCD	 + "%s</OPCD>" //OPCODE
                                                +  TAG_SDR   + "%s</SDR>"  //SDR 
                                                +  TAG_SFL   + "%s</SFL>"  //SFL 
                                                +  TAG_TDR   + "%s</TDR>"  //TDR 
                                                +  TAG_TFL   + "%s</TFL>"  //TFL 
                                                +  TAG_DSZ   + "%d</DSZ>"  //DSZ 
                                                +  TAG_PHID  + "%-20s</PHID>"//PHID
                                                +  TAG_PMD   + "%s</PMD>"  //PMD 
                                                +  TAG_PDT   + "%-8s</PDT>" //PDT
                                                +  TAG_PTM   + "%-12s</PTM>"  //PTM
                                                +  TAG_RSTP  + "%04d</RSTP>"  //RSTP
                                                +  TAG_RSCD  + "%010d</RSCD>"  //RSCD  
                                                +  TAG_ERTP  + "%04d</ERTP>"  //ERTP
                                                +  TAG_ERCD  + "%010d</ERCD>"  //ERCD
                                                +  TAG_RSV1  + "%s</RSV1>"  //RSV1
                                                +  TAG_RSV2  + "%s</RSV2>"  //RSV2
                                                +  TAG_RSV3  + "%s</RSV3>"  //RSV3
                                                +  TAG_RSV4  + "%s</RSV4>"  //RSV4
                                                +  TAG_SPR   + "%s</SPR>"  //SPR 
                                                + "</SKT>" 
                                                + "</usr>";
    
    
    /**
     * Widths of fixed binary fields starting at position 0; laid end to end in declared order they
     * sit at offsets 0, 4, 8, 12, 16, 20 (the 8-byte format), 28 and 32, filling 36 bytes.
     */
    public static final int   STRUCID_POS = 0;
    public static final int   STRUCID_LEN = 4;
    public static final int   VERSION_LEN = 4;
    public static final int   LENGTH_LEN = 4;
    public static final int   ENCODING_LEN = 4;
    public static final int   CCSID_LEN = 4;
    public static final int   FORMAT_LEN = 8;
    public static final int   FLAGS_LEN = 4;
    public static final int   NAME_VALUE_LEN = 4;
    
    /**
     * Fixed width of each EAI header field in the same order as the tags; the 25 widths add up to
     * 816. The padded slots of XML_HDR_DEFAULT match these widths (HID 20, DT 8, TM 12, PHID 20,
     * PDT 8, PTM 12, RSTP 4, RSCD 10, ERTP 4, ERCD 10), while the other slots are not padded to
     * them.
     */
    public static final int   EAI_HDR_SIZE_HID             = 20;
    public static final int   EAI_HDR_SIZE_GID             = 10; 
    public static final int   EAI_HDR_SIZE_EID             = 40; 
    public static final int   EAI_HDR_SIZE_DT              = 8;  
    public static final int   EAI_HDR_SIZE_TM              = 12; 
    public static final int   EAI_HDR_SIZE_MID             = 40; 
    public static final int   EAI_HDR_SIZE_OPCD            = 12; 
    public static final int   EAI_HDR_SIZE_SDR             = 128;
    public static final int   EAI_HDR_SIZE_SFL             = 64; 
    public static final int   EAI_HDR_SIZE_TDR             = 128;
    public static final int   EAI_HDR_SIZE_TFL             = 64; 
    public static final int   EAI_HDR_SIZE_DSZ             = 12; 
    public static final int   EAI_HDR_SIZE_PHID            = 20; 
    public static final int   EAI_HDR_SIZE_PMD             = 4;  
    public static final int   EAI_HDR_SIZE_PDT             = 8;  
    public static final int   EAI_HDR_SIZE_PTM             = 12; 
    public static final int   EAI_HDR_SIZE_RSTP            = 4;  
    public static final int   EAI_HDR_SIZE_RSCD            = 10; 
    public static final int   EAI_HDR_SIZE_ERTP            = 4;  
    public static final int   EAI_HDR_SIZE_ERCD            = 10; 
    public static final int   EAI_HDR_SIZE_RSV1            = 16; 
    public static final int   EAI_HDR_SIZE_RSV2            = 24; 
    public static final int   EAI_HDR_SIZE_RSV3            = 36; 
    public static final int   EAI_HDR_SIZE_RSV4            = 48; 
    public static final int   EAI_HDR_SIZE_SPR             = 82; 
    
}
