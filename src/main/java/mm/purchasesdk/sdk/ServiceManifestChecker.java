/*
 * Checks that the app's own manifest declares the purchase service correctly and warns through a
 * handler if it does not. The thread reads AndroidManifest.xml from the installed APK, converts
 * its binary form into plain XML text with a hand-written decoder, and parses that text with DOM.
 * parseServiceInfo then finds the service named SERVICE_CLASS_NAME and returns its BIND
 * intent-filter priority and an exported flag. run compares both against the required values and
 * sends one message naming every setting that is wrong.
 */
package mm.purchasesdk.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilderFactory;

import mm.purchasesdk.core.utils.LogUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceManifestChecker extends Thread {
	/**
	 * run compares this as text, so the decoded priority attribute must read exactly "301".
	 */
	private final int REQUIRED_PRIORITY = 301;
	private Boolean serviceChecked = false;
	private final String SERVICE_CLASS_NAME = "mm.purchasesdk.iapservice.PurchaseService";

	private final String ATTR_NAME = "name";
	private final String TAG_SERVICE = "service";
	private final String TAG_INTENT_FILTER = "intent-filter";
	private final String ATTR_PRIORITY = "priority";
	private final String ATTR_EXPORTED = "exported";
	/**
	 * Text the decoder produces for a typed attribute whose data is -1; only this exported value
	 * is treated as true.
	 */
	private final String NO_VALUE = "-1";

	private Context mContext;

	private Handler mHandler;

	public ServiceManifestChecker() {
	}

	/**
	 * run needs both: the context locates the APK and the handler receives the warning, so the
	 * no-argument constructor leaves the object unable to run.
	 */
	public ServiceManifestChecker(Context context, Handler handle) {
		mContext = context;
		mHandler = handle;
	}

	/**
	 * Returns {priority, exported}. Slot 0 stays null unless a BIND action is found, and both
	 * slots stay null when no service matches; if several services match, the last one wins.
	 */
	private String[] parseServiceInfo(Document dom) {
		String metaData[] = new String[2];
		NodeList nl = dom.getElementsByTagName(TAG_SERVICE);
		int serviceCnt = nl.getLength();
		for (int i = 0; i < serviceCnt; i++) {
			Node node = nl.item(i);
			if (node instanceof Element) {
				Element item = (Element) node;
				item.getTagName();
				String serviceName = "";
				serviceName = item.getAttribute(ATTR_NAME);
				if (!serviceName.equals(SERVICE_CLASS_NAME)) {
					continue;
				}
				String priority = "";

				NodeList nl2 = item.getChildNodes();
				int nl2Cnt = nl2.getLength();
				// Each element child of the service supplies its own priority attribute ("" when
				// absent) before its actions are checked.
				for (int j = 0; j < nl2Cnt; j++) {
					Node item2 = nl2.item(j);
					if (item2 instanceof Element) {
						Element el2 = (Element) item2;
						priority = el2.getAttribute(ATTR_PRIORITY);
						NodeList nl3 = el2.getElementsByTagName("action");
						int nl3Cnt = nl3.getLength();
						for (int z = 0; z < nl3Cnt; z++) {
							Node item3 = nl3.item(z);
							if (item3 instanceof Element) {
								Element ac = (Element) item3;
								String actionName = "";
								actionName = ac.getAttribute(ATTR_NAME);
								if (actionName
										.equals("com.aspire.purchaseservice.BIND")) {
									metaData[0] = priority;
								}
								// The loop stops after the first action element, so only that
								// action is compared.
								break;
							}
						}

					}
				}

				// Set for every matching service, whether or not its BIND action was found.
				String exported = item.getAttribute(ATTR_EXPORTED);
				if (NO_VALUE.equals(exported)) {
					metaData[1] = "true";
				} else {
					metaData[1] = "false";
				}
			}
		}
		return metaData;
	}

	/**
	 * Assembles four bytes, least significant first; {0x02,0x01,0x10,0x00} yields 0x00100102,
	 * which is TAG_START_ELEMENT.
	 */
	public int readLittleEndianInt(byte[] b, int bo) {
		int n = b[bo + 3] << 24 & 0xff000000 | b[bo + 2] << 16 & 0xff0000
				| b[bo + 1] << 8 & 0xff00 | b[bo] & 0xff;
		return n;
	}

	/**
	 * A 16-bit length counts characters, and only the low byte of each two-byte unit that follows
	 * is kept.
	 */
	public String readUtf16String(byte[] b, int bo) {
		int strLen = b[bo + 1] << 8 & 0xff00 | b[bo] & 0xff;
		byte[] strBytes = new byte[strLen];
		for (int i = 0; i < strBytes.length; i++) {
			strBytes[i] = b[bo + 2 + i * 2];
		}

		return new String(strBytes);
	}

	/**
	 * For ref 3 the offset is read at offsetTableStart + 12, and the string starts that many bytes
	 * after stringsStart.
	 */
	public String resolveStringRef(byte[] x, int offsetTableStart, int stringsStart,
			int ref) {
		if (ref < 0) {
			return null;
		}

		int offset = readLittleEndianInt(x, offsetTableStart + ref * 4);
		int strPos = stringsStart + offset;
		return readUtf16String(x, strPos);
	}

	public static int TAG_END_NAMESPACE = 0x00100101;
	public static int TAG_START_ELEMENT = 0x00100102;
	public static int TAG_END_ELEMENT = 0x00100103;

	public static String EMPTY_STRING = "";

	// Hook called for every decoded tag; does nothing by default.
	public void onTagOutput(int level, String tag) {

	}

	public String[] readServiceInfoFromApk(Context ct) {
		ApplicationInfo appinfo = ct.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		return readServiceInfoFromPath(sourceDir);
	}

	/**
	 * The whole entry is read into a buffer sized by available(); any failure is printed and null
	 * is returned.
	 */
	public String[] readServiceInfoFromPath(String path) {
		String[] ret = null;
		try {
			JarFile jf = new JarFile(path);
			ZipEntry je = jf.getEntry("AndroidManifest.xml");
			InputStream is = jf.getInputStream(je);
			byte[] b = new byte[is.available()];
			is.read(b);
			String xml = decodeBinaryXml(b);
			Document dom = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes()));
			ret = parseServiceInfo(dom);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Emits only element tags and their attributes, with no namespace declarations or text.
	 * Attribute names lose their prefix, so android:name becomes name, which matches the plain
	 * names parseServiceInfo looks up.
	 */
	public String decodeBinaryXml(byte[] x) {
		StringBuilder sb = new StringBuilder();

		// The string offset table starts at byte 36; the string data follows it.
		int encodedStringIndexCount = readLittleEndianInt(x, 16);
		// With 10 strings, for example, the table fills bytes 36 to 75 and the string data begins
		// at 76.
		int stringsStart = 36 + 4 * encodedStringIndexCount;

		// Scan forward from the stored offset to the first start-element tag.
		int xmlTagOffset = readLittleEndianInt(x, 12);
		int pos = xmlTagOffset;
		while (true) {
			// If no start tag appears before the last four bytes, decoding falls back to the
			// stored offset.
			if (pos >= x.length - 4) {
				pos = xmlTagOffset;
				break;
			}
			int tag = readLittleEndianInt(x, pos);
			if (tag == TAG_START_ELEMENT)
				break;
			pos += 4;
		}
		int level = 0;
		while (pos < x.length) {
			int tag = readLittleEndianInt(x, pos);
			// Every element chunk holds its line number at +8, its namespace at +16 and its name
			// index at +20.
			int lineNumber = readLittleEndianInt(x, pos + 8);
			int nsIndex = readLittleEndianInt(x, pos + 16);
			int nameIndex = readLittleEndianInt(x, pos + 20);
			if (tag == TAG_START_ELEMENT) {
				int flags = readLittleEndianInt(x, pos + 24);
				int attrCount = readLittleEndianInt(x, pos + 28);
				// Skips the 36-byte start-element header so that pos points at the first 20-byte
				// attribute record.
				pos += 36;
				String tagStr = resolveStringRef(x, 36, stringsStart,
						nameIndex);
				StringBuffer sbxml = new StringBuffer();
				for (int i = 0; i < attrCount; ++i) {
					int attrNsIdx = readLittleEndianInt(x, pos + 0);
					int attrNameIdx = readLittleEndianInt(x, pos + 4);
					int attrValueIdx = readLittleEndianInt(x, pos + 8);
					int valueType = readLittleEndianInt(x, pos + 12);
					int valueData = readLittleEndianInt(x, pos + 16);
					pos += 20;
					String attrName = resolveStringRef(x, 36,
							stringsStart, attrNameIdx);
					// A raw string index of -1 marks a typed value, which is written as decimal
					// data, so an integer priority of 301 becomes "301".
					String attrValue = attrValueIdx != -1 ? resolveStringRef(x,
							36, stringsStart, attrValueIdx)
							: Integer.toString(valueData);

					sbxml.append(" " + attrName + "=" + "\"" + attrValue
							+ "\"");
				}
				sb.append("<" + tagStr + sbxml + ">");
				onTagOutput(level, "<" + tagStr + sbxml + ">");
				level++;
			} else if (tag == TAG_END_ELEMENT) {
				level--;
				// End-element chunks are 24 bytes long, and the name index is read before pos
				// moves.
				pos += 24;
				String tagStr = resolveStringRef(x, 36, stringsStart,
						nameIndex);
				sb.append("</" + tagStr + ">");
				onTagOutput(level, "</" + tagStr + ">");
			} else if (tag == TAG_END_NAMESPACE) {
				// An end-namespace chunk or any unknown tag stops decoding; the text built so far
				// is returned.
				break;
			} else {
				break;
			}
		}
		return sb.toString();
	}

	@Override
	public void run() {
		super.run();
		String[] metaData = readServiceInfoFromApk(mContext);
		// A null array slot, meaning no matching service or action, counts as a mismatch.
		if (!(REQUIRED_PRIORITY + "").equals(metaData[0])
				|| !"true".equals(metaData[1])) {
			StringBuffer sb = new StringBuffer("尊敬的用户");
			if (!(REQUIRED_PRIORITY + "").equals(metaData[0])) {
				sb.append("，您的service中优先级填写错误，请修改为" + REQUIRED_PRIORITY);
			}
			if (!"true".equals(metaData[1])) {
				sb.append("，您的service中exported填写错误，请修改为true");
			}
			sb.append("。");

			// The message carries what = 8 and the warning text as obj for the caller's handler.
			Message msg = mHandler.obtainMessage();
			msg.what = 8;
			msg.obj = sb.toString();
			LogUtil.d("Service Priority", "service priority is" + metaData[0]
					+ ", service exported is" + metaData[1]);
			msg.sendToTarget();

		}
	}
}
