/*
 * Start-up check that startApp runs while the stored CheckADD flag is not set: posts the ids that
 * readConfig loaded to the STATS address (ConfigValue.OnOffPath) as form fields and returns the
 * response body as text. Failures are thrown to startApp, which catches them.
 */
package com.sm.car;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

class HTTPPost {
    private static HTTPPost instance;

    static HTTPPost instanse() {
        if (instance == null) {
            instance = new HTTPPost();
        }
        return instance;
    }

    String HttpByPost() throws IOException {
        HttpConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            byte[] body = ("SMID=" + ConfigValue.SmId + "&ZID=" + ConfigValue.Zid
                    + "&IA-X-appID=" + ConfigValue.innerID).getBytes();
            connection = (HttpConnection) Connector.open(ConfigValue.OnOffPath);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            out = connection.openOutputStream();
            out.write(body);
            out.flush();
            in = connection.openInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) != -1) {
                response.write(ch);
            }
            return new String(response.toByteArray());
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
    }
}
