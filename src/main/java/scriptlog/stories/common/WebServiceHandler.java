package scriptlog.stories.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebServiceHandler {

    /**
     * Calls url and returns the response body: a GET when postDataParams is null, else a POST of
     * them form-encoded. Any failure, an error status included, throws.
     */
    public static String makeServiceCall(String url, HashMap<String, String> postDataParams) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            if (postDataParams != null)
            {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : postDataParams.entrySet())
                {
                    if (form.length() > 0)
                        form.append('&');
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            try (InputStream in = connection.getInputStream())
            {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                    body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        }
        finally
        {
            connection.disconnect();
        }
    }
}
