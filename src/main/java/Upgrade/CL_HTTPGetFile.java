package Upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Downloads a file over HTTP without any window. Failures are quiet: the automatic version check
 * must stay silent when the machine is offline.
 */
public class CL_HTTPGetFile
{
	private static final int TIMEOUT = 10000;	// Connect and read timeouts (ms)

	/**
	 * Downloads _sUrl into _sPath (relative to the working directory when not absolute).
	 *
	 * @return true on HTTP 200 and a complete write
	 */
	public static boolean getFile(String _sUrl, String _sPath)
	{
		return download(_sUrl, _sPath, null);
	}

	/**
	 * Download loop shared with CL_HTTPGetFileWithProgress. When _bar is given it shows the bytes
	 * read of the Content-Length (indeterminate if the length is unknown).
	 * Proxies come from the standard http.proxyHost / http.proxyPort properties.
	 */
	static boolean download(String _sUrl, String _sPath, final JProgressBar _bar)
	{
		HttpURLConnection	conn = null;
		File				file = new File(_sPath).getAbsoluteFile();
		boolean				isComplete = false;

		try
		{
			conn = (HttpURLConnection) new URL(_sUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;

			// Progress bar range
			final long length = conn.getContentLengthLong();
			if (_bar != null)
				SwingUtilities.invokeLater(() ->
				{
					_bar.setIndeterminate(length < 0);
					if (length >= 0)
						_bar.setMaximum((int) length);
				});

			// Copy the body into the file
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			long total = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file))
			{
				byte[]	buffer = new byte[8192];
				int		n;
				while ((n = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, n);
					total += n;
					if (_bar != null && length >= 0)
					{
						final int value = (int) total;
						SwingUtilities.invokeLater(() -> _bar.setValue(value));
					}
				}
			}
			// A body shorter than announced is an incomplete download
			isComplete = (length < 0 || total == length);
		}
		catch (Exception e)
		{
			isComplete = false;
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}

		// Do not leave a partial file behind
		if (!isComplete)
			file.delete();
		return isComplete;
	}
}
