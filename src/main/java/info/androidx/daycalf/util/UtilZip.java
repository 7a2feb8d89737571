package info.androidx.daycalf.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * バックアップ(zip)の解凍
 */
public class UtilZip {

	/**
	 * 解凍前のチェック
	 * @param file zipファイル
	 * @param dir 期待する先頭フォルダ名
	 * @param ext バックアップの拡張子 (content: で受けた添付は名前を持たないため、中身だけで判定する)
	 * @return 全てのエントリが dir の下にあれば dir、それ以外は ""
	 */
	public static String unzipCheckFile(String file, String dir, String ext) {
		boolean hasEntry = false;
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(file))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				if (!entry.getName().startsWith(dir + "/")) {
					return "";
				}
				hasEntry = true;
			}
		} catch (IOException e) {
			Log.e("UtilZip", "unzipCheckFile " + file, e);
			return "";
		}
		return hasEntry ? dir : "";
	}

	/**
	 * 解凍(フォルダは作成する)
	 * @param file zipファイル
	 * @param root 解凍先
	 */
	public static void unzipFile(String file, String root) throws IOException {
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(file))) {
			ZipEntry entry;
			byte[] buf = new byte[8192];
			String inside = new File(root).getCanonicalPath() + File.separator;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(root, entry.getName());
				// an entry that climbs out of root (daycal/../x) is refused
				if (!out.getCanonicalPath().startsWith(inside)) {
					throw new IOException("entry outside " + root + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(out)) {
					int len;
					while ((len = zis.read(buf)) > 0) {
						os.write(buf, 0, len);
					}
				}
			}
		}
	}
}
