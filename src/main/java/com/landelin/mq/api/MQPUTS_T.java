package com.landelin.mq.api;

/*--------------------------------------------------------------------------
 * Program: MQPUTS_T.java
 * Desc   : EaiApi MQPUT_S 함수 I/F 용 구조체 Class
 *--------------------------------------------------------------------------*/
public class MQPUTS_T {	
	/**
	 * Fields prefixed in_ are inputs and fields prefixed out_ are outputs. io_recv_buf_len is the
	 * only field prefixed io_, as in MQGET_T.
	 */
	public String in_intf_id;
	
	/* EAI인터페이스메세지ID, 28byte, r */
	public String in_intf_msg_id;
	
	/* EAI Operation Code, 50byte, r */	
	public String in_intf_op_code;
	
	/* 전문전송문자열, r */
    public String in_send_buf;
    /* 전문전송문자열길이, r */
    public int in_send_buf_len;
	/* EAI구성필드 전문, o */
    public String out_eai_header;
    /**
     * This is the received string, and out_recv_byte_buf holds the received bytes.
     */
    public String out_recv_buf;
	public int io_recv_buf_len;
	/* Reserved1~4, r */
	public String in_rsv1;
	public String in_rsv2;
	public String in_rsv3;
	public String in_rsv4;
    /* 전문전송Binary Byte배열, r */
    public byte[] in_send_byte_buf;
    /* 전문수신Binary Byte배열, r */
    public byte[] out_recv_byte_buf;	
    /* Error 메세지, o */
    public String out_error_msg;
}
