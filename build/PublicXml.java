/*
 * Reads the int fields of R.java grouped by their enclosing class, collects the resource names
 * that files under res/ define, and writes two files: public.xml, which pins each defined resource
 * to its R.java id, and ids.xml, which declares every id-type name. R.java is read line by line.
 * The last "public static final class" line seen sets the type of every field after it. Both
 * outputs are then built in one pass over the R.java entries, in R.java order.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes values/public.xml (and ids.xml) so that aapt gives each resource under res/ the id that
 * R.java holds. Arguments: R.java, the res folder, the folder to write into.
 */
public class PublicXml {
	public static void main(String[] args) throws IOException {
		Map<String, String> ids = new LinkedHashMap<>();
		String type = null;
		Pattern cls = Pattern.compile("public static final class (\\w+)");
		Pattern field = Pattern.compile("public static final int (\\w+) = (\\d+);");
		for (String line : Files.readAllLines(Path.of(args[0]))) {
			Matcher m = cls.matcher(line);
			if (m.find()) {
				type = m.group(1);
				continue;
			}
			m = field.matcher(line);
			// Styleable fields are skipped because those ints are indices into styleable arrays,
			// not resource ids.
			if (m.find() && !"styleable".equals(type)) {
				// Keys look like "drawable/name", and the decimal id becomes lowercase hex without
				// the 0x, e.g. 2130837504 becomes "7f020000".
				ids.put(type + "/" + m.group(1), Integer.toHexString(Integer.parseInt(m.group(2))));
			}
		}
		Set<String> defined = new TreeSet<>();
		Pattern value = Pattern.compile("<(string|color|dimen|style|string-array|integer-array|array|attr|bool|integer|drawable)\\s+name=\"([\\w.]+)\"");
		Pattern item = Pattern.compile("<item\\s+type=\"(\\w+)\"\\s+name=\"(\\w+)\"");
		List<Path> files;
		try (Stream<Path> s = Files.walk(Path.of(args[1]))) {
			files = s.filter(Files::isRegularFile).toList();
		}
		for (Path f : files) {
			// Qualifiers after the first dash are dropped, so "drawable-hdpi" counts as "drawable"
			// and "values-en" counts as "values".
			String dir = f.getParent().getFileName().toString().split("-")[0];
			String name = f.getFileName().toString();
			if (!dir.equals("values")) {
				// A file resource is named by its file name up to the first dot, e.g. "bg.9.png"
				// gives "drawable/bg".
				defined.add(dir + "/" + name.substring(0, name.indexOf('.')));
				continue;
			}
			String text = Files.readString(f, StandardCharsets.UTF_8);
			Matcher m = value.matcher(text);
			while (m.find()) {
				// "string-array" and "integer-array" fold into R's single "array" type, and dots
				// become underscores as in R field names, so style "A.B" is recorded as
				// "style/A_B".
				String t = m.group(1).endsWith("array") ? "array" : m.group(1);
				defined.add(t + "/" + m.group(2).replace('.', '_'));
			}
			m = item.matcher(text);
			while (m.find()) {
				defined.add(m.group(1) + "/" + m.group(2));
			}
		}
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder idsXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, String> e : ids.entrySet()) {
			String[] typeName = e.getKey().split("/");
			// id entries go into ids.xml and then fall through to get a public line too; any other
			// entry gets one only if res/ defines it.
			if (typeName[0].equals("id")) {
				idsXml.append("\t<item type=\"id\" name=\"").append(typeName[1]).append("\"/>\n");
			} else if (!defined.contains(e.getKey())) {
				continue;
			}
			pub.append("\t<public type=\"").append(typeName[0]).append("\" name=\"").append(typeName[1])
					.append("\" id=\"0x").append(e.getValue()).append("\"/>\n");
		}
		Files.writeString(Path.of(args[2], "public.xml"), pub.append("</resources>\n"));
		Files.writeString(Path.of(args[2], "ids.xml"), idsXml.append("</resources>\n"));
	}
}
