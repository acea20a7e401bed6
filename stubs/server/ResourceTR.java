// Stand-in for the app's resource server: hands out the app's form and tab files from its assets
// directory (src/main/assets under the working directory, or the system property "dantatrading.assets").
package server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ResourceTR {
	private static final String[] LISTED_DIRS = { "tab", "form" };

	private final File m_root = new File(System.getProperty("dantatrading.assets", "src/main/assets")).getAbsoluteFile();

	/**
	 * RESOURCE: "" -> the files under tab/ and form/ as "path\tsize" lines; a relative path such as
	 * "tab/menuInfo.json" -> that file's bytes.
	 */
	byte[] resource(byte[] body) {
		String strPath = new String(body, StandardCharsets.UTF_8).trim();
		try {
			if (strPath.isEmpty())
				return list().getBytes(StandardCharsets.UTF_8);
			File file = new File(m_root, strPath).getCanonicalFile();
			if (!file.toPath().startsWith(m_root.getCanonicalFile().toPath()) || !file.isFile())
				throw new StandInServer.TrError("RESOURCE: no file " + strPath);
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private String list() {
		List<String> lines = new ArrayList<>();
		for (String strDir : LISTED_DIRS)
			collect(new File(m_root, strDir), strDir, lines);
		Collections.sort(lines);
		StringBuilder sb = new StringBuilder();
		for (String strLine : lines)
			sb.append(strLine).append('\n');
		return sb.toString();
	}

	private static void collect(File dir, String strPrefix, List<String> lines) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				collect(file, strPrefix + "/" + file.getName(), lines);
			else
				lines.add(strPrefix + "/" + file.getName() + "\t" + file.length());
		}
	}
}
