/*
 * Holds one in/out struct per EaiApi call kind (get, put, put-s, put-e, put-r). Every field starts
 * null, so the matching init method must run before its struct's fields are used.
 */
package com.landelin.mq.api;

/*--------------------------------------------------------------------------
 * Program: EaiApiData.java
 * Desc   : EaiApi I/F 함수별 IN/OUT 관련 변수 및 구조체 정의
 *--------------------------------------------------------------------------*/
public class EaiApiData {
	public MQGET_T	m_mqget_t	= null;
	public MQPUT_T	m_mqput_t	= null;
	public MQPUTS_T	m_mqputs_t	= null;
	public MQPUTE_T	m_mqpute_t	= null;
	public MQPUTR_T	m_mqputr_t	= null;

	
	/**
	 * Each call replaces the slot with a fresh empty struct, dropping values set earlier.
	 */
	public void initGet() 	{
		m_mqget_t = new MQGET_T();
	}
	
	public void initPut() 	{
		m_mqput_t = new MQPUT_T();
	}
	
	public void initPuts() 	{
		m_mqputs_t = new MQPUTS_T();
	}
	
	public void initPute() 	{
		m_mqpute_t = new MQPUTE_T();
	}

	public void initPutr() 	{
		m_mqputr_t = new MQPUTR_T();
	}
}
