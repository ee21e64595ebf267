package Upgrade;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Compares the version named in the downloaded version file with the running one.
 */
public class CL_UpgradeSoftwares
{
	public static String VERSIONUPGRADE = "";	// Version read from the last version file

	/**
	 * Reads the first non-empty line of _sFile (e.g. "2019.1.0"), keeps it in VERSIONUPGRADE and
	 * answers true when it is higher than _sVersion. Parts are compared numerically from the
	 * left, a missing part counts 0. An unreadable or unparsable file answers false.
	 */
	public static boolean versionIsHigher(String _sFile, String _sVersion)
	{
		String line = null;

		// First non-empty line
		try (BufferedReader reader = Files.newBufferedReader(Paths.get(_sFile), StandardCharsets.UTF_8))
		{
			while ((line = reader.readLine()) != null && line.trim().isEmpty())
				;
		}
		catch (Exception e)
		{
			return false;
		}
		if (line == null)
			return false;
		VERSIONUPGRADE = line.trim();

		// Compare part by part
		try
		{
			String[] newParts = VERSIONUPGRADE.split("\\.");
			String[] curParts = _sVersion.trim().split("\\.");
			for (int i = 0; i < Math.max(newParts.length, curParts.length); i++)
			{
				int iNew = (i < newParts.length) ? Integer.parseInt(newParts[i].trim()) : 0;
				int iCur = (i < curParts.length) ? Integer.parseInt(curParts[i].trim()) : 0;
				if (iNew != iCur)
					return iNew > iCur;
			}
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		return false;
	}
}
