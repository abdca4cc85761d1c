package com.landelin.mq.api;

/*--------------------------------------------------------------------------
 * Program: MQPUTR_T.java
 * Desc   : EaiApi MQPUT_R 함수 I/F 용 구조체 Class
 *--------------------------------------------------------------------------*/
public class MQPUTR_T {

	
	/* 인터페이스 고유식별 ID, 15byte, r */
	public String in_intf_id;
    /** MQ message Id, r */
    public byte[] in_mq_msg_id;
    /** EAI 구성필드 전문, r */
    public String in_eai_header;
    /** 전문문자열, r*/
    public String in_send_buf;

	/** 전문문자열길이, r */
	public int in_send_buf_len;
    /** Response type, r */
    public String in_response_type;
    /** Response code, r */
    public int in_response_code;
    /** 전문Byte배열, r */
    public byte[] in_send_byte_buf;
    /** Error 메세지, w */
    public String out_error_msg;
}
