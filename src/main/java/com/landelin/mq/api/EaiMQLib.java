package com.landelin.mq.api;

import com.landelin.mq.conf.EaiException;
import com.landelin.mq.conf.EaiProfile;
import com.landelin.mq.log.EaiLog;
import com.landelin.mq.msg.EaiMessage;
import com.landelin.mq.util.Constants;
import org.apache.log4j.Logger;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPoolToken;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.MQSimpleConnectionManager;

import java.util.Properties;

/*--------------------------------------------------------------------------
 * Program: EaiMQLib.java
 * Desc   : MQ LIB 접근을 위한 class
 *--------------------------------------------------------------------------*/
public class EaiMQLib
{
	/**
	 * This is the process-wide singleton created by getInstance(). m_qmname is also static, so
	 * error messages from any instance report the queue manager name from the most recent MQConn
	 * call.
	 */
	private static EaiMQLib m_mqlib = null;
	private static String 	m_qmname = null;

	private EaiProfile 		m_profile;
	private Logger 			apiLogger = null;
	
	private String 			sMsg;
	private String 			sLog;
	
	/**
	 * While this is non-null, MQConn skips setting MQEnvironment. MQDisConn clears it only after a
	 * successful disconnect.
	 */
	MQPoolToken 			m_mqmtoken = null;	/* MQPoolToken	- Connection Pooling Token */


	/**
	 * Constructor
	 */				
	public EaiMQLib()
	{		
	}

	/**
	 * MQ Lib 인스턴스 초기화 
	 */
	private void init() throws EaiException
	{
		
		// Log 설정 객체 생성
		apiLogger = EaiLog.getLogger();
		// Profile 설정 객체 생성
		m_profile = EaiProfile.getInstance();
		
		/** MQ Connection Pooling **/
		int MQ_CONN_TIMEOUT = Integer.parseInt(m_profile.getProfileEntry("COMMON", "MQConnTimeOut", Constants.DEFAULT_TIMEOUT));
		int MQ_MAX_CONN = Integer.parseInt(m_profile.getProfileEntry("COMMON", "MQMaxConnections", Constants.DEFAULT_MAXCONNECTIONS));
		int MQ_MAX_UCONN = Integer.parseInt(m_profile.getProfileEntry("COMMON", "MQMaxUnusedConnections", Constants.DEFAULT_MAXUNUSEDCONNECTIONS));

		// The pool settings are applied before the manager becomes the default, so every later
		// MQQueueManager uses these limits. Non-numeric profile values throw
		// NumberFormatException, not EaiException.
		MQSimpleConnectionManager cm = new MQSimpleConnectionManager();
		cm.setActive(0);
		cm.setTimeout(MQ_CONN_TIMEOUT); /* unit : ms */
		cm.setMaxConnections(MQ_MAX_CONN);
		cm.setMaxUnusedConnections(MQ_MAX_UCONN);
		MQEnvironment.setDefaultConnectionManager(cm);
	}
	

	/**
	 * EaiMQLib 객체 생성 
	 * @return EaiMQLib 객체 
	 */
	public static synchronized EaiMQLib getInstance () throws EaiException
	{
		// Creation is synchronized and lazy, so init() and the pool registration run once per
		// process.
		if (m_mqlib == null) 
		{
			m_mqlib = new EaiMQLib();
			m_mqlib.init();
		}

		return m_mqlib;
	}
	
	/**
	 * MQ Connect Interface 
	 * @param qmName	접속할 QManager Name
	 * @param host		접속할 <String>hostName(<int>port)
	 * @param channel	접속할 CHANNEL Name
	 * @return	접속 성공 시 MQQueueManager 
	 * @throws EaiException
	 */
	@SuppressWarnings("rawtypes")
	public MQQueueManager MQConn(String qmName, String host, String channel)
	throws EaiException
	{
        m_qmname = qmName;
		try {
			// MQEnvironment fields are static, so they are set only when no token is registered.
			// Later calls keep the first host until MQDisConn removes the token.
			if (host != null && m_mqmtoken == null) 
			{
				// MQ 정보 등록
				int sp = host.indexOf('(') + 1;
				// host must have the form "name(port)". For example, "host1(1414)" gives sp 6 and
				// ep 10, so the hostname is "host1" and the port is 1414. Other forms throw
				// runtime exceptions that the MQException handler does not catch.
				int ep = host.indexOf(')');

				MQEnvironment.hostname = host.substring(0, sp - 1);
				MQEnvironment.port = Integer.parseInt(host.substring(sp, ep));
				// The channel argument is not used here; it is passed per connection through prop
				// below.
				MQEnvironment.channel = "SYSTEM.DEF.SVRCONN";
				MQEnvironment.CCSID = EaiMessage.CODED_CHARSET_ID;
				MQEnvironment.properties.put("transport", "MQSeries");

				m_mqmtoken = MQEnvironment.addConnectionPoolToken();	//Connection Pooling Token 등록
			}
		
			MQQueueManager qmgr;
			
			if ( channel == null)
				qmgr = new MQQueueManager( qmName );	//로컬 서버 접속
			else
			{
				Properties prop = new Properties();
				prop.put("channel", channel);
				qmgr = new MQQueueManager( qmName, prop );	//원격 서버 접속
			}
			return qmgr;
		}
		catch (MQException mqex)
		{
			String 		sReturn = "";
			
			// apiLogger is set only by init(). An instance made with the public constructor logs
			// nothing and throws with an empty message, here and in every handler below.
			if (apiLogger != null)
			{
				sMsg = String.format(EaiLog.getFormat(10), m_qmname, host == null ? "":host, mqex.reasonCode);
				sLog = EaiLog.getLogStr(10, "", sMsg);
        		apiLogger.error(sLog);
        		sReturn = EaiLog.getReturnStr(10, "", sMsg);
			}

            // Each method passes one code to the format, the log text and the exception: 10
            // connect, 20 disconnect, 30 open, 40 close, 50 put, 60 get, 70 commit, 80 rollback.
            throw new EaiException(10, sReturn);
		}
	}
		
	/**
	 * MQ 접속을 종료한다. 
	 * @param qmgr	MQ QMgr
	 * @param appName	소스명(로깅용) 
	 * @return MQ 접속 종료 성공 시 0. 아니면 Exception 발생 
	 * @throws EaiException
	 */
	public int MQDisConn(MQQueueManager qmgr, String appName)
	throws EaiException
	{
		try {
			qmgr.disconnect();
			
			// This is reached only if disconnect succeeded. On failure the token stays registered,
			// and the next MQConn does not reset MQEnvironment.
			if (m_mqmtoken != null)
			{
				MQEnvironment.removeConnectionPoolToken(m_mqmtoken);	//Connection Pooling Token 제거
				m_mqmtoken = null;
			}
		}
		catch (MQException mqex)
		{
			String 		sReturn = "";
			
			if (apiLogger != null)
			{
				sMsg = String.format(EaiLog.getFormat(20), m_qmname, mqex.reasonCode);
				sLog = EaiLog.getLogStr(20, appName, sMsg);
        		apiLogger.error(sLog);
        		sReturn = EaiLog.getReturnStr(20, appName, sMsg);
			}

            throw new EaiException(20, sReturn);
		}
		
		return 0;
	}
	
	/**
	 * Queue Open for Put 
	 * @param qmgr	Connected QMgr
	 * @param qname	Queue Name
	 * @param appName	소스명(로깅용) 
	 * @param op_code	조작코드(로깅용)
	 * @return	Open 성공 시 MQQueue 객체. 아니면 Exception 발생.
	 * @throws EaiException
	 */
	public MQQueue PutOpen(MQQueueManager qmgr, String qname, String appName, String op_code)
	throws EaiException
	{
		int	opt = 8208;	/* MQOO_OUTPUT | MQOO_FAIL_IF_QUIESCING */
		
		try {
			return qmgr.accessQueue(qname, opt);
		}
		catch (MQException mqex)
		{
			String 		sReturn = "";
			
			if (apiLogger != null)
			{
				sMsg = String.format(EaiLog.getFormat(30), m_qmname, op_code, qname, mqex.reasonCode);
				sLog = EaiLog.getLogStr(30, appName, sMsg);
        		apiLogger.error(sLog);
        		sReturn = EaiLog.getReturnStr(30, appName, sMsg);
			}

            throw new EaiException(30, sReturn);
		}
	}

	/**
	 * Queue Open for Get 
	 * @param qmgr	Connected QMgr
	 * @param qname	Queue Name
	 * @param appName	소스명(로깅용) 
	 * @param op_code	조작코드(로깅용)
	 * @return	Open 성공 시 MQQueue 객체. 아니면 Exception 발생.
	 * @throws EaiException
	 */
	public MQQueue GetOpen(MQQueueManager qmgr, String qname, String appName, String op_code)
	throws EaiException
	{
		int	opt = 8193;	/* MQOO_INPUT_AS_Q_DEF | MQOO_FAIL_IF_QUIESCING */
		
		try {
			return qmgr.accessQueue(qname, opt);
		}
		catch (MQException mqex)
		{
			String 		sReturn = "";
			
			if (apiLogger != null)
			{
				sMsg = String.format(EaiLog.getFormat(30), m_qmname, op_code, qname, mqex.reasonCode);
				sLog = EaiLog.getLogStr(30, appName, sMsg);
        		apiLogger.error(sLog);
        		sReturn = EaiLog.getReturnStr(30, appName, sMsg);
			}

            throw new EaiException(30, sReturn);
		}
	}
	
	
	/**
	 * MQPutMessage를 MQ에 PUT한다. 
	 * @param qmgr	MQQueueMgr
	 * @param queueObj	OPEN한 MQQueue 객체
	 * @param msg	PUT을 위한 MQMessage
	 * @param corl_id	CorreleId (MsgId와 1:1 Match 시 지정)
	 * @param syncFlag	Commit Scope(Syncpoint or non Syncpoint)
	 * @param appName	소스명(로깅용) 
	 * @param qname		queue Name(로깅용)
	 * @param op_code	조작코드(로깅용)
	 * @return	PUT 성공 시 0. 아니면 Exception 발생. 
	 * @throws EaiException
	 */
	public int Put(MQQueueManager qmgr, MQQueue queueObj, MQMessage msg, byte[] corl_id, char syncFlag, String appName, String qname, String op_code)
	throws EaiException
	{
		try {
			MQPutMessageOptions pmo = new MQPutMessageOptions();
			
			// Only 'Y' or 'y' puts under syncpoint (4), which leaves the message uncommitted until
			// Commit or Rollback. Any other value, including 'N', uses no syncpoint (2).
			if (syncFlag == 'Y' || syncFlag == 'y') 
				pmo.options |= 4;
			else
				pmo.options |= 2;
	
			// corl_id must not be null. An empty array leaves correlationId unchanged and has the
			// queue manager assign a new message id.
			if (corl_id.length == 0)
			{
				// QM에 Msg id를 발행하도록 한다
				pmo.options |= 0x40;
			}
			else
			{
				msg.correlationId = corl_id;
			}
	
			queueObj.put(msg, pmo);
		}
		catch (MQException mqex)
		{
			String 		sReturn = "";
			
			if (apiLogger != null)
			{
				sMsg = String.format(EaiLog.getFormat(50), m_qmname, qname, op_code, mqex.reasonCode);
				sLog = EaiLog.getLogStr(50, appName, sMsg);
        		apiLogger.error(sLog);
        		sReturn = EaiLog.getReturnStr(50, appName, sMsg);
			}

            throw new EaiException(50, sReturn);
		}
		
		return 0;
	}	
	
	/**
	 * MQ로부터 Get Message한다. 
	 * @param qmgr	MQQueueMgr
	 * @param queueObj	OPEN한 MQQueue 객체
	 * @param corl_id	CorreleId (return MsgId와 Match 시 지정)
	 * @param wait_time	Queue GET 대기시간
	 * @param syncFlag	Commit Scope(Syncpoint or non Syncpoint)
	 * @param appName	소스명(로깅용) 
	 * @param qname		queue Name(로깅용)
	 * @param op_code	조작코드(로깅용)
	 * @return	Get 성공 시 MQMassage. 아니면 Exception 발생. 
	 * @throws EaiException
	 */
	public MQMessage Get(MQQueueManager qmgr, MQQueue queueObj, byte[] corl_id, String wait_time, char syncFlag, String appName, String qname, String op_code)
	throws EaiException
	{	
		try {
			MQMessage msg = new MQMessage();
			MQGetMessageOptions gmo = new MQGetMessageOptions();
			int waitSeconds = 0;

			msg.encoding = EaiMessage.ENCODING;
			msg.characterSet = -2;
			msg.format = "MQHRF2  ";
			
			// An empty corl_id takes the next available message. Otherwise only a message with
			// this correlation id matches.
			if (corl_id.length > 0) {
				msg.correlationId = corl_id;
				gmo.matchOptions |= 2;
			}
			
			if (syncFlag == 'Y' || syncFlag == 'y') 
				gmo.options |= 4;
			else	
				gmo.options |= 2;
			

			//	[0 = No wait, -1 = unlimit waiting,  > 0 limit waiting]
			waitSeconds = Integer.parseInt(wait_time);
	
			// wait_time must parse as an int. A null or non-numeric value throws
			// NumberFormatException, which is not wrapped in EaiException.
			if (waitSeconds == 0) {
				gmo.options |= 0;
			}
			else if (waitSeconds < 0) {
				gmo.options |= 1;
				gmo.waitInterval = -1;
			}
			else {
				gmo.options |= 1;
				// For example, 30 seconds becomes 30000 ms. Values above 2147483 overflow int.
				gmo.waitInterval = waitSeconds * 1000; //MQ는 단위가 ms이므로 timeout*1000;
			}
			
			queueObj.get(msg, gmo);
	
			return msg;
		}
		catch (MQException mqex)
		{
			String 		sReturn = "";

			// 2033 : 수신 가능한 메세지 없음
			if (mqex.reasonCode == 2033) {
				
				// The queue is closed here before -2 is thrown, so the caller must not close it
				// again. Nothing is logged and the message is empty. If Close fails, its code 40
				// is thrown instead of -2.
				Close(queueObj, appName, qname, op_code);	//Queue Close
				
				throw new EaiException(-2, sReturn);
			}


			if (apiLogger != null)
			{
				sMsg = String.format(EaiLog.getFormat(60), m_qmname, qname, op_code, mqex.reasonCode);
				sLog = EaiLog.getLogStr(60, appName, sMsg);
        		apiLogger.error(sLog);
        		sReturn = EaiLog.getReturnStr(60, appName, sMsg);
			}

            throw new EaiException(60, sReturn);
		}
	}

	/**
	 * MQQueueObject를 close 한다. 
	 * @param queueObj	OPEN한 MQQueue 객체
	 * @param appName	소스명(로깅용) 
	 * @param qname		queue Name(로깅용)
	 * @param op_code	조작코드(로깅용)
	 * @throws EaiException
	 */
	public void Close(MQQueue queueObj, String appName, String qname, String op_code)
	throws EaiException
	{
		try {
			queueObj.close();

		}
		catch (MQException mqex)
		{
			String 		sReturn = "";
			
			if (apiLogger != null)
			{
				sMsg = String.format(EaiLog.getFormat(40), m_qmname, qname, op_code, mqex.reasonCode);
				sLog = EaiLog.getLogStr(40, appName, sMsg);
        		apiLogger.error(sLog);
        		sReturn = EaiLog.getReturnStr(40, appName, sMsg);
			}

            throw new EaiException(40, sReturn);
		}
		
	}
	
	/**
	 * Commits all syncpoint puts and gets on this queue manager; work done without syncpoint is
	 * unaffected.
	 */
	public void Commit(MQQueueManager qmgr, String appName)
	throws EaiException
	{
		try {
			qmgr.commit();
		}
		catch (MQException mqex)
		{
			String 		sReturn = "";
			
			if (apiLogger != null)
			{
				sMsg = String.format(EaiLog.getFormat(70), m_qmname, mqex.reasonCode);
				sLog = EaiLog.getLogStr(70, appName, sMsg);
        		apiLogger.error(sLog);
        		sReturn = EaiLog.getReturnStr(70, appName, sMsg);
			}

            throw new EaiException(70, sReturn);
		}
	}
	
	/**
	 * Backs out uncommitted syncpoint work on this queue manager. Messages taken under syncpoint
	 * return to their queues.
	 */
	public void Rollback(MQQueueManager qmgr, String appName)
	throws EaiException
	{
		try {
			qmgr.backout();
		}
		catch (MQException mqex)
		{
			String 		sReturn = "";
			
			if (apiLogger != null)
			{
				sMsg = String.format(EaiLog.getFormat(80), m_qmname, mqex.reasonCode);
				sLog = EaiLog.getLogStr(80, appName, sMsg);
        		apiLogger.error(sLog);
        		sReturn = EaiLog.getReturnStr(80, appName, sMsg);
			}
            
            throw new EaiException(80, sReturn);
		}
	}

}
