/*
 * Loads an INI-style configuration file into a static map from section names to key/value maps,
 * and answers lookups by falling back to the COMMON section and then to the caller's default.
 * getInstance lazily creates one shared instance and runs init, which resolves the file path once
 * and rereads the file only when its modification time differs from the one recorded at the last
 * read. Parsed sections are put into the static entryMap without clearing it, so a reread replaces
 * the sections found in the file and keeps any others. Read failures are logged through EaiLog and
 * rethrown as EaiException with code 10000070.
 */
package com.landelin.mq.conf;

import com.landelin.mq.log.EaiLog;
import org.apache.log4j.Logger;
import com.landelin.mq.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class EaiProfile {

    private static EaiProfile m_EaiProfile = null;
    private static String sFileName = null;
    private static File m_file;
    private static String EAI_HOME;
    private static long lastModified = -1;
    private String sMsg;
    private String sLog;
    private static HashMap<String, Map<String, String>> entryMap = new HashMap<String, Map<String, String>>();
    Logger apiLogger = null;

    private void init() throws EaiException {
        apiLogger = EaiLog.getLogger();

        // The path is resolved only once: system property EAI_HOME, then the environment variable,
        // then a fixed default, giving <home>/conf/EAI.INI.
        if (sFileName == null) {
            EAI_HOME = System.getProperty("EAI_HOME");
            if (EAI_HOME == null) {
                EAI_HOME = System.getenv("EAI_HOME");
            }

            if (EAI_HOME == null) {
                EAI_HOME = "/EAI/users/eai";
            }
            sFileName = StringUtil.rtrim(EAI_HOME, File.separator) + File.separatorChar + "conf" + File.separator + "EAI.INI";
        }

        m_file = new File(sFileName);

        // lastModified starts at -1, so the first call always reads; a missing file reports 0 from
        // File.lastModified, which also differs and makes readProfile fail.
        if (lastModified != m_file.lastModified()) {
            readProfile();
            // Recorded only after readProfile returns, so a failed read is tried again on the next
            // init.
            lastModified = m_file.lastModified();
        }
    }

    /**
     * Rechecks the file timestamp on the shared instance, so getInstance must have run first.
     */
    public synchronized void reloadProfile() throws EaiException {
        m_EaiProfile.init();
    }

    public static synchronized EaiProfile getInstance() throws EaiException {
        if (m_EaiProfile == null) {
            synchronized (EaiProfile.class) {
                if (m_EaiProfile == null) {
                    m_EaiProfile = new EaiProfile();
                    m_EaiProfile.init();
                }
            }
        }

        return m_EaiProfile;
    }

    public void readProfile() throws EaiException {
        try (BufferedReader br = new BufferedReader(new FileReader(m_file))) {
            String strLine = "", sSection = "";
            HashMap<String, String> map = null;
            int nPos = 0;

            while ((strLine = br.readLine()) != null) {
                if (strLine.trim().startsWith("#")) {
                    continue;
                }

                if (strLine.indexOf(":") > -1 && (strLine.indexOf("=") < 0 || strLine.indexOf(":") < strLine.indexOf("="))) {
                    // found program entry
                    if (map != null) {
                        entryMap.put(sSection, map);
                    }
                    sSection = strLine.substring(0, strLine.indexOf(":")).trim();
                    map = new HashMap<String, String>();
                } else if (strLine.indexOf("=") > -1) {
                    // found commnd entry
                    if ((nPos = strLine.indexOf("#")) > -1) {
                        // Everything from the first '#' on a key line is dropped as a comment, so
                        // values cannot contain '#'.
                        strLine = strLine.substring(0, nPos);
                    }

                    // count = 2, ex) HOSTNAME=server.example # 현업
                    String[] command = strLine.split("=", 2);
                    // Splitting at the first '=' only keeps later '=' signs in the value, e.g.
                    // 'A=b=c' gives key A and value 'b=c'.
                    map.put(command[0].trim(), command[1].trim());
                }

            }
            // The last section is followed by no section line, so it is stored here.
            entryMap.put(sSection, map);
            br.close();

        } catch (Exception e) {
            String rtString = "";
            if (apiLogger != null) {
                sMsg = String.format(EaiLog.getFormat(10000070), e.getMessage(), sFileName);
                sLog = EaiLog.getLogStr(10000070, "", sMsg);
                apiLogger.error(sLog);
                rtString = EaiLog.getReturnStr(10000070, "", sMsg);
            }
            // Without a logger the exception carries an empty message.
            throw new EaiException(10000070, rtString);
        }
    }

    public synchronized String getProfileEntry(String sEntry, String sItem, String sDefault) {
        String sValue = null;

        try {
            if (entryMap.containsKey(sEntry)) {
                sValue = entryMap.get(sEntry).get(sItem);
            }

            // Empty values count as missing: with section A holding 'X=' and COMMON holding 'X=1',
            // lookup (A, X, d) returns 1, and d only if COMMON also lacks X.
            if ((sValue == null) || (sValue.length() == 0)) {
                if (entryMap.containsKey("COMMON")) {
                    sValue = entryMap.get("COMMON").get(sItem);
                }
            }

            if ((sValue == null) || (sValue.length() == 0)) {
                return sDefault;
            } else {
                return sValue;
            }

        } catch (Exception e) {
            // Any lookup error returns the default instead of propagating.
            return sDefault;
        }
    }
}
