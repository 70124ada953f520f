import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Generates ViewBinding classes from res/layout*&#47;*.xml, as Android's build does: one class per layout,
 * named after the file (fragment_home.xml -> FragmentHomeBinding), with a field per view that has an id
 * (an &lt;include&gt; with an id becomes the included layout's binding), getRoot(), inflate() and bind().
 * A layout that uses one of the project's own views whose source is not in the build (SOURCES, the
 * comma-separated app.sources list) gets no binding, nor does a layout that includes such a layout.
 * usage: java tools/ViewBindingGen.java RES_DIR OUT_DIR PACKAGE [SOURCES BASEDIR]
 */
public class ViewBindingGen {
    static final String A = "http://schemas.android.com/apk/res/android";
    static final String T = "http://schemas.android.com/tools";

    record ViewField(String name, String type, String id, String includeLayout) {}

    public static void main(String[] args) throws Exception {
        File res = new File(args[0]);
        String pkg = args[2];
        File out = new File(args[1], pkg.replace('.', '/') + "/databinding");
        out.mkdirs();
        File[] old = out.listFiles((d, n) -> n.endsWith(".java"));
        if (old != null) for (File f : old) f.delete();
        Map<String, File> layouts = new LinkedHashMap<>();
        File[] dirs = res.listFiles((d, n) -> n.equals("layout") || n.startsWith("layout-"));
        if (dirs == null) return;
        java.util.Arrays.sort(dirs);
        for (File dir : dirs) {
            File[] files = dir.listFiles((d, n) -> n.endsWith(".xml"));
            if (files == null) continue;
            for (File f : files) layouts.putIfAbsent(f.getName().replace(".xml", ""), f);
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Map<String, Element> roots = new LinkedHashMap<>();
        Map<String, List<ViewField>> allFields = new LinkedHashMap<>();
        for (Map.Entry<String, File> e : layouts.entrySet()) {
            Element root = dbf.newDocumentBuilder().parse(e.getValue()).getDocumentElement();
            if ("true".equals(root.getAttributeNS(T, "viewBindingIgnore"))) continue;
            List<ViewField> fields = new ArrayList<>();
            collect(root, fields, true);
            roots.put(e.getKey(), root);
            allFields.put(e.getKey(), fields);
        }
        if (args.length > 4) {
            List<String> sources = new ArrayList<>();
            for (String p : args[3].split(",")) if (!p.isBlank()) sources.add(p.trim());
            File base = new File(args[4]);
            roots.keySet().removeIf(l -> !ownViewsBuilt(roots.get(l), sources, base));
            boolean changed = true;
            while (changed) {
                changed = roots.keySet().removeIf(l -> allFields.get(l).stream()
                        .anyMatch(f -> f.includeLayout != null && !roots.containsKey(f.includeLayout)));
            }
        }
        for (Map.Entry<String, Element> e : roots.entrySet()) {
            Element root = e.getValue();
            boolean merge = root.getTagName().equals("merge");
            String cls = camel(e.getKey(), true) + "Binding";
            Files.writeString(new File(out, cls + ".java").toPath(),
                    source(pkg, cls, merge ? "android.view.View" : viewType(root), merge, allFields.get(e.getKey()), e.getKey()));
        }
    }

    /** False when the layout uses a view of the project's own whose source file is not in the build. */
    static boolean ownViewsBuilt(Element el, List<String> sources, File base) {
        String tag = el.getTagName().equals("view") ? el.getAttribute("class") : el.getTagName();
        if (tag.contains(".")) {
            String path = tag.replace('.', '/');
            for (String root : new String[] {"src/main/java/", "stubs/sdk/"}) {
                for (String ext : new String[] {".kt", ".java"}) {
                    if (new File(base, root + path + ext).exists()
                            && sources.stream().noneMatch(s -> (root + path + ext).startsWith(s))) {
                        return false;
                    }
                }
            }
        }
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element c && !ownViewsBuilt(c, sources, base)) return false;
        }
        return true;
    }

    static void collect(Element el, List<ViewField> fields, boolean isRoot) {
        String tag = el.getTagName();
        String id = el.getAttributeNS(A, "id");
        if (!id.isEmpty() && !tag.equals("fragment") && !tag.equals("requestFocus")) {
            String idName = id.substring(id.indexOf('/') + 1);
            if (tag.equals("include")) {
                String layout = el.getAttribute("layout");
                layout = layout.substring(layout.indexOf('/') + 1);
                fields.add(new ViewField(camel(idName, false), camel(layout, true) + "Binding", idName, layout));
            } else {
                fields.add(new ViewField(camel(idName, false), viewType(el), idName, null));
            }
        }
        if (tag.equals("include")) return;
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element c) collect(c, fields, false);
        }
    }

    static String viewType(Element el) {
        String tag = el.getTagName();
        if (tag.equals("view")) tag = el.getAttribute("class");
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewGroup": case "ViewStub": case "SurfaceView": case "TextureView":
                return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            default: return "android.widget." + tag;
        }
    }

    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_' || c == '.') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        if (!upper && b.length() > 0) b.setCharAt(0, Character.toLowerCase(b.charAt(0)));
        return b.toString();
    }

    static String source(String pkg, String cls, String rootType, boolean merge, List<ViewField> fields, String layout) {
        StringBuilder s = new StringBuilder();
        s.append("// Generated by tools/ViewBindingGen.java from layout/").append(layout).append(".xml. Do not edit.\n");
        s.append("package ").append(pkg).append(".databinding;\n\n");
        s.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
        s.append("import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n");
        s.append("import ").append(pkg).append(".R;\n\n");
        s.append("public final class ").append(cls).append(" implements ViewBinding {\n");
        s.append("  private final ").append(rootType).append(" rootView;\n");
        for (ViewField f : fields) s.append("  public final ").append(f.type).append(' ').append(f.name).append(";\n");
        s.append("\n  private ").append(cls).append("(").append(rootType).append(" rootView");
        for (ViewField f : fields) s.append(", ").append(f.type).append(' ').append(f.name);
        s.append(") {\n    this.rootView = rootView;\n");
        for (ViewField f : fields) s.append("    this.").append(f.name).append(" = ").append(f.name).append(";\n");
        s.append("  }\n\n  @Override\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n\n");
        if (merge) {
            s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent) {\n");
            s.append("    if (parent == null) throw new NullPointerException(\"parent\");\n");
            s.append("    inflater.inflate(R.layout.").append(layout).append(", parent);\n    return bind(parent);\n  }\n\n");
        } else {
            s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n");
            s.append("    return inflate(inflater, null, false);\n  }\n\n");
            s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n");
            s.append("    View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n");
            s.append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
        }
        s.append("  public static ").append(cls).append(" bind(View rootView) {\n");
        List<String> args = new ArrayList<>();
        for (ViewField f : fields) {
            String find = "ViewBindings.findChildViewById(rootView, R.id." + f.id + ")";
            s.append("    View ").append(f.name).append("View = ").append(find).append(";\n");
            s.append("    if (").append(f.name).append("View == null && rootView.getId() == R.id.").append(f.id)
                    .append(") ").append(f.name).append("View = rootView;\n");
            s.append("    if (").append(f.name).append("View == null) throw new NullPointerException(\"Missing required view with ID: ")
                    .append(f.id).append("\");\n");
            args.add(f.includeLayout != null ? f.type + ".bind(" + f.name + "View)" : "(" + f.type + ") " + f.name + "View");
        }
        s.append("    return new ").append(cls).append("((").append(rootType).append(") rootView");
        for (String a : args) s.append(", ").append(a);
        s.append(");\n  }\n}\n");
        return s.toString();
    }
}
