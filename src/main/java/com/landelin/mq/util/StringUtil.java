/*
 * Static text helpers for a messaging layer, covering escaping, splitting, padding, charset
 * re-decoding, hex and byte-order conversion, and fixed-width formatting through the braju Format
 * library. A group of methods parses an INI-like configuration text: getSubSectionName lists
 * bracketed names, getSection pulls the lines under a "NAME:" header, and getValue reads a
 * "name=value" pair. Those parsers rely on m_sNewLine and m_sNewLineCnt, which are set once when
 * the class loads and describe the platform line separator.
 */
package com.landelin.mq.util;

import com.braju.format.Format;
import com.braju.format.Parameters;
import com.landelin.mq.conf.EaiException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringUtil 
{
	static public String m_sNewLine = System.getProperty("line.separator");
	/**
	 * Length of the line separator that getSubSectionName skips between lines; it is set to 2 on
	 * Windows and left at 1 elsewhere.
	 */
	static public int m_sNewLineCnt = 1;
	static
	{
		String os = System.getProperty("os.name");
		if(os.startsWith("Windows"))
			m_sNewLineCnt = 2;
	}

	static public String toXML(String str)
	{
		if(str == null) return null;

		String out = null;

		// The ampersand is replaced first so that the "&" inside the entities added next is not
		// escaped a second time.
		out = replace(str, "&", "&amp;");
		out = replace(out, "<", "&lt;");
		out = replace(out, ">", "&gt;");

		return out;
	}

	static public String[] stringTokenizer(String str, String delimiter)
	{
		if(str == null) return null;

		StringTokenizer tok = new StringTokenizer(str, delimiter);
		ArrayList l = new ArrayList();
		String[] token = null;

		// Runs of delimiters produce no empty tokens, and each token is trimmed, so "a, b,,c" with
		// "," gives three tokens.
		while(tok.hasMoreTokens())
			l.add(tok.nextToken().trim());

		token = new String[l.size()];
		l.toArray(token);

		return token;
	}

	static public String rtrim(String str, String rstr)
	{
		if(str == null) return null;

		// Only one trailing occurrence is removed, so rtrim("x;;", ";") gives "x;".
		if(str.endsWith(rstr))
			return str.substring(0, str.length() - rstr.length());
		else
			return str;
	}

	static public String replace(String str, String s, String r)
	{
		if(str == null) return null;

		int start = 0;

		int loc = 0;

		StringBuffer buf = new StringBuffer();

		// Matches are found left to right without overlap, so replace("aaa", "aa", "b") gives
		// "ba".
		while ((loc = str.indexOf(s, start)) >= 0) 
		{
			buf.append(str.substring(start, loc));
			buf.append(r);

			start = loc + s.length();
		}

		buf.append(str.substring(start));

		return buf.toString();
	}

	static public String nvl(String str, String s)
	{
		if(s == null) s = "";

		// Both null and "" fall back to the default, and a null default becomes "".
		if(str == null) return s;
		else if(str.equals("")) return s;
		else return str;
	}

	static public String toKor(String p_sEngStr)
	{
		if(p_sEngStr == null) return null;

		String kor = null;

		try
		{
			// Reads the string's chars back as Latin-1 bytes and decodes those bytes as KSC5601;
			// if a charset is unsupported, the input is returned unchanged.
			kor = new String(p_sEngStr.getBytes("8859_1"), "KSC5601");
		}
		catch (UnsupportedEncodingException e)
		{
			kor = p_sEngStr;
		}

		return kor;
	}

	static public String toEng(String p_sKorStr)
	{
		if(p_sKorStr == null) return null;

		String eng = null;

		try
		{
			// Reverse of toKor: KSC5601 bytes are re-read as Latin-1 chars.
			eng = new String(p_sKorStr.getBytes("KSC5601"), "8859_1");
		}
		catch (UnsupportedEncodingException e)
		{
			eng = p_sKorStr;
		}

		return eng;
	}

	static public String toUTF(String p_sEngStr)
	{
		if(p_sEngStr == null) return null;

		String utfStr = null;

		try
		{
			utfStr = new String(p_sEngStr.getBytes("8859_1"), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			utfStr = p_sEngStr;
		}

		return utfStr;
	}

	static public String toHex(byte[] p_bBuf)
	{
		StringBuffer sbuf = new StringBuffer();

		if(p_bBuf == null) return sbuf.toString();

		Parameters params = new Parameters();
		params.autoClear(true);

		for(int i = 0; i < p_bBuf.length; i++) 
		{
			// The mask keeps negative bytes in the 0-255 range, so (byte)-1 prints as "ff" instead
			// of a sign-extended value.
			params.add(p_bBuf[i] & 0xff);
			sbuf.append(Format.sprintf("%02x", params));
		}

		return sbuf.toString();
	}

	static public byte[] toByte(String p_sHex) 
	{
		// Each byte takes two hex digits, so a trailing odd character is ignored; "0aF" gives the
		// single byte 0x0a.
		byte[] buf = new byte[p_sHex.length() / 2];

		for(int i = 0; i < buf.length; i++) 
		{
			String tempStr = p_sHex.substring(i * 2, i * 2 + 2);
			int tempInt = Integer.parseInt(tempStr, 16);
			buf[i] = (byte)tempInt;
		}
		return buf;
	}

	static public String getSection(String p_sData, String p_sSectName) throws EaiException
	{
		StringBuffer result = new StringBuffer("");
		String uData, uLine;

		int isSect = 0;
		StringTokenizer line = null, word = null;

		try 
		{
			uData = p_sData.toUpperCase();

			// Every character of the set is a delimiter, so "\r" and "\n" each split lines and
			// blank lines never appear.
			line = new StringTokenizer(uData, m_sNewLine+"\n");
			while (line.hasMoreTokens()) 
			{
				uLine = line.nextToken();
				if (isSect == 0) 
				{
					// The name is matched against upper-cased text, so only an upper-case section
					// name can match.
					int pos = uLine.indexOf(p_sSectName + ":");
					if (pos >= 0)
					{
						// the section header line itself is not part of the result
						isSect = 1;
						continue;
					}
				}
				else 
				{
					int pos = uLine.indexOf(':');
					// The first later line that contains a colon is taken as the next header and
					// ends the section.
					if (pos >= 0) break;
				}

				if (isSect == 0) continue;

				word = new StringTokenizer(uLine, m_sNewLine+"\t ");

				while (word.hasMoreTokens()) 
				{
					String token = word.nextToken();
					// A word starting with '#' begins a comment that runs to the end of the line;
					// the kept words are joined with no space.
					if (token.charAt(0) == '#') break;
					result.append(token);
				}
				result.append(m_sNewLine);
			}
		}
		catch (Exception e) 
		{
			throw new EaiException("Configuration Parsing Error  StringUtil.getSection() "
				+ " sectionName:" + p_sSectName);
		}

		return result.toString();
	}

	static public String getValue(String p_sData, String p_sName) throws EaiException
	{
		String uData;
		String value = "";

		try 
		{
			uData = p_sData.toUpperCase();
			// start is just past the first '=' after the first occurrence of the name. For "HOST=
			// abc" plus a separator, the value is " abc", untrimmed, in its original case.
			int start = ((uData.indexOf(p_sName.toUpperCase()) != -1) ?
				uData.indexOf("=", uData.indexOf(p_sName.toUpperCase())) + 1 : 0);
			int end = ((p_sData.indexOf(m_sNewLine,start) != -1) ? 
				p_sData.indexOf(m_sNewLine,start) : p_sData.length());
			value = ((uData.indexOf(p_sName.toUpperCase()) != -1) ? 
				p_sData.substring(start,end) : "");
		}
		catch (Exception e) 
		{
			throw new EaiException("Configuration Parsing Error  StringUtil.getValue() "
				+ " name:" + p_sName);
		}

		return value;
	}

	static public String[] getSubSectionName(String p_sData, String[] p_sExcludeSect, 
		String p_sSubSection) throws EaiException
	{
		String[] subSection = null;
		int idx = 0;
		int startIdx = 0;

		String uLine;
		int isSubSect;

		try 
		{
			int nExClen = ((p_sExcludeSect != null && p_sExcludeSect.length > 0) ? 
				p_sExcludeSect.length : 0);
			String uData = p_sData.toUpperCase();
			isSubSect = 0;
			Vector vector = new Vector(1,1);
			idx = 0;
			int lineCnt = 0;

			// Lines are cut at m_sNewLine, so a last line with no separator after it is never
			// read.
			while (p_sData.indexOf(m_sNewLine, idx + 1) != -1) 
			{
				// after the first line, skip past the line separator
				startIdx = ((lineCnt == 0) ? idx : (idx + m_sNewLineCnt));
				idx = p_sData.indexOf(m_sNewLine, startIdx);
				String orgLine = p_sData.substring(startIdx, idx);

				uLine = orgLine.toUpperCase();

				int isExSect = -1;
				for(int i = 0; i < nExClen; i++)
				{
					// The excluded name is compared as a prefix after "[", so excluding "AB" also
					// skips "[ABC]".
					if(uLine.indexOf("[" + p_sExcludeSect[i].toUpperCase()) > -1)
					{
						isExSect = 1;
						break;
					}
				}
				if(isExSect == -1 && uLine.indexOf("[") != -1)
					vector.addElement(orgLine.substring(uLine.indexOf("[") + 1, uLine.indexOf("]")));

				lineCnt++;
			}
			subSection = new String[vector.size()];
			vector.copyInto(subSection);
		} 
		catch (Exception e) 
		{
			throw new EaiException("Configuration Parsing Error  StringUtil.getSubSectionName() ");
		}

		return subSection;
	}

	static public String fixedString(String p_sString, String p_sPadCharacter, String p_sWhere, int p_nLen)
	{
		String outString = "";
		if(p_sString == null || p_sString.length() == 0)
		{
			for(int i = 0; i < p_nLen; i++)
				outString += p_sPadCharacter;
			return outString;
		}
		else if(p_sString.length() < p_nLen)
		{
			for(int i = 0; i < (p_nLen - p_sString.length()); i++)
				outString += p_sPadCharacter;

			// "L" keeps the text on the left and pads on the right; any other value pads on the
			// left, so ("7","0","R",3) gives "007". Text already at or over p_nLen is returned
			// unchanged.
			if(p_sWhere.equalsIgnoreCase("L"))
				return p_sString + outString;
			else 
				return outString + p_sString;
		}
		else
			return p_sString;
	}

    static public int reverseWord(byte[] p_bBuf) throws Exception
	{
		byte[] swapbuff = new byte[p_bBuf.length];

		for (int i = 0; i < p_bBuf.length; i++) {
		   // Reverses the byte order so a little-endian value reads as big-endian hex:
		   // {01,00,00,00} gives "00000001", which is 1.
		   swapbuff[p_bBuf.length - 1 - i] = p_bBuf[i];
		}


		int intValue = 0;

		try
		{	
			// Parsing as unsigned accepts up to eight hex digits; values above 0x7fffffff come
			// back as negative ints, and more than four bytes throws.
			intValue = Integer.parseUnsignedInt( toHex(swapbuff), 16 );
		}
		catch(Exception e)
		{
			System.out.println("fefeeg");
			throw new Exception(" NumbeFormatException :" );
		}

		return intValue;
	}

	static public byte[] reverseSize(byte[] p_bBuf)
	{
		byte[] swapbuff = new byte[p_bBuf.length];

		for (int i = 0; i < p_bBuf.length; i++) {
		   swapbuff[p_bBuf.length - 1 - i] = p_bBuf[i];
		}

		return swapbuff;
	}

	static public String makeXmlHeader(String p_sHeaderFormat, String p_sIntfId, String p_sHostId, long p_nSize, String p_sOpCode, String p_sMsgId, String p_sPmd, String p_sSdr, String p_sSfl, String p_sTdr, String p_sTfl)
	{
		String eid = "";
		String gid = "";

		// The interface id must contain a '.'; the text before the first dot becomes gid and the
		// rest becomes eid.
		int idx = p_sIntfId.indexOf('.');
		gid = p_sIntfId.substring(0, idx);
		eid = p_sIntfId.substring(idx+1, p_sIntfId.length());
		String sDate = DateTime.getDate();
		String sTime = DateTime.getTime() + "000";

		// The order and count of these 25 arguments must match the conversions in p_sHeaderFormat,
		// because sprintf consumes them by position.
		Parameters params = new Parameters();
		params.add(p_sHostId);
		params.add(gid);
		params.add(eid);
		params.add(sDate);
		params.add(sTime);
		params.add(p_sMsgId);
		params.add(p_sOpCode);
		params.add(p_sSdr);
		params.add(p_sSfl);
		params.add(p_sTdr);
		params.add(p_sTfl);

		params.add(p_nSize);
		params.add(p_sHostId);
		params.add(p_sPmd);
		params.add(sDate);
		params.add(sTime);

		params.add(0);
		params.add(0);
		params.add(0);
		params.add(0);

		params.add("");
		params.add("");
		params.add("");
		params.add("");

		params.add("");

		return Format.sprintf(p_sHeaderFormat, params);
	}

	static public String sizeInt2String( int p_nSize, int p_nValue )
	{
		String fmt = "";
		StringBuffer buf = new StringBuffer();

		Parameters params = new Parameters();
		params.add(p_nSize);
		// The doubled percent gives a literal '%', so a size of 5 builds "%05d", and then 42
		// becomes "00042"; a wider value is not cut.
		fmt = Format.sprintf("%%0%dd", params);

		params = new Parameters();
		params.add(p_nValue);
		buf.append(Format.sprintf(fmt, params));

		return buf.toString();
	}

	static public String Int2String( int p_nValue )
	{
		Parameters params = new Parameters();
		params.add(p_nValue);

		return Format.sprintf("%d", params);
	}

	static public String logFormat( String p_sLevel, String p_sEventCd, String p_sUserId, int p_n1, String p_sIp  , int p_n2, String p_sErrType, String p_sErrCd, String p_sDetail )
	{
		String date = DateTime.getDate();
		String time = DateTime.getTime() + "000";
		// The two substrings need getTime() to return at least nine characters once "000" is
		// appended.
		String stime = time.substring(0,6);
		String etime = time.substring(6,12);
		
		Parameters params = new Parameters();
		params.add(p_sLevel);
		params.add(date);
		params.add(stime);
		params.add(etime);
		params.add(p_sEventCd);
		params.add(p_sUserId);
		params.add(p_n1);
		 params.add(p_sIp);
		 params.add(p_n2);
		 params.add(p_sErrType);
		 params.add(p_sErrCd);
		 params.add(p_sDetail);
		
		return Format.sprintf("%.3s %.8s %.6s %.6s %.20s %.20s %.08d %.4s %.08d [%s] [%s] [%s]\n", params);
	}
	
	static public String setHostId(String p_hostid)
	{
		Parameters params = new Parameters();
		params.add(p_hostid);
		// Left-justifies the host id in a 20-character field; longer ids are not shortened.
		return Format.sprintf("%-20s", params);
	}

}
