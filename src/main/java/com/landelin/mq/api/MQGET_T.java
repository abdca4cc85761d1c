package com.landelin.mq.api;

/*--------------------------------------------------------------------------
 * Program: MQGET_T.java
 * Desc   : EaiApi MQGET 함수 I/F 용 구조체 Class
 *--------------------------------------------------------------------------*/
public class MQGET_T {

	
	
    /*** in data ***/
    
	/** 업무식별값 , 15byte, r */
	public String in_intf_id;
    /*** out data ***/
    /** MQ message Id, r */
    public byte[] out_mq_msg_id;
    /** EAI 구성필드 전문, r */
    public String out_eai_header;
    /** 전문문자열, r*/
    public String out_recv_buf;

	/** 전문문자열길이, r */
	public int io_recv_buf_len;
    /** Error 메세지, r */
    public String out_error_msg;
    /** 전문Byte배열, r */
    public byte[] out_recv_byte_buf;
}
