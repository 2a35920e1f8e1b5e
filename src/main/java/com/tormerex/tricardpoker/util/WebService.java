package com.tormerex.tricardpoker.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP calls to the game's server. */
public class WebService {
	// The body of a GET, or null when the request fails.
	public String getRequest(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;)
					body.write(buffer, 0, n);
				return body.toString("UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
