// Build step run by gmavenplus: unpacks every AAR (jetifying the support-library ones), puts their jars on the
// class path (target/classes), links the app's and the libraries' resources with aapt into target/resources.ap_,
// writes R for the app and for each library package, and Robolectric's test_config.properties.
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def work = new File(target, 'aar')
def classes = new File(project.build.outputDirectory)
def gen = new File(target, 'generated-sources/aapt')
[work, classes, gen].each { it.mkdirs() }
def processor = null

def unzip = { File zip, File dest, Closure<Boolean> want ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().findAll { !it.directory && want(it.name) }.each { e ->
            def f = new File(dest, e.name)
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}

def libs = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    def dir = new File(work, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, '.done').exists()) {
        def aar = a.file
        if (!a.groupId.startsWith('androidx.')) {
            processor = processor ?: Processor.@Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
            aar = new File(work, dir.name + '.aar')
            processor.transform2([new FileMapping(a.file, aar)] as Set, true, false)
        }
        unzip(aar, dir) { true }
        // aapt v1 can't read some newer syntax of library resources
        if (new File(dir, 'res').exists()) new File(dir, 'res').eachFileRecurse { f ->
            if (!f.name.endsWith('.xml')) return
            def t = f.getText('UTF-8'), s = t
            if (f.parentFile.name.startsWith('values')) {
                s = s.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                s = s.replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
            } else if (f.parentFile.name.startsWith('layout')) {
                s = s.replace('"@id/', '"@+id/')
            }
            if (s != t) f.write(s, 'UTF-8')
        }
        new File(dir, '.done').text = ''
    }
    ([new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles() ?: [])).findAll { it.name.endsWith('.jar') && it.exists() }.each { jar ->
        unzip(jar, classes) { it.endsWith('.class') }
    }
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (new File(dir, 'res').exists()) libs << [res: new File(dir, 'res'), rtxt: new File(dir, 'R.txt'),
            pkg: (manifest.getText('UTF-8') =~ /package="([^"]+)"/)[0][1]]
}

def cmd = [project.properties['aapt'], 'package', '-f', '-m', '--auto-add-overlay', '-M', "$base/src/main/AndroidManifest.xml",
           '-I', project.properties['framework.res'], '-J', gen.path, '-F', "$target/resources.ap_",
           '--output-text-symbols', target.path, '-S', "$base/src/main/res"]
libs.each { cmd += ['-S', it.res.path] }
if (new File(base, 'src/main/assets').exists()) cmd += ['-A', "$base/src/main/assets"]
def p = cmd.execute()
def err = new StringBuffer()
p.consumeProcessErrorStream(err)
p.inputStream.text
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n$err")

// R of each library package: its own symbols, with the app's ids. androidx.cardview's R is a source of the project.
def ids = [:]
new File(target, 'R.txt').eachLine { l -> def m = l =~ /^(\S+) (\w+) (\w+) (.*)$/; if (m) ids["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]] }
def own = new File(base, 'src/main/java')
libs.findAll { it.rtxt.exists() && it.pkg != 'com.swing.icaddie' && !new File(own, it.pkg.replace('.', '/') + '/R.java').exists() }
    .groupBy { it.pkg }.each { pkg, ls ->
    def types = new TreeMap<String, TreeSet<String>>()
    ls.each { it.rtxt.eachLine { l -> def m = l =~ /^\S+ (\w+) (\w+) /; if (m && ids["${m[0][1]} ${m[0][2]}"]) types.computeIfAbsent(m[0][1]) { new TreeSet() } << m[0][2] } }
    def sb = new StringBuilder("package $pkg;\n\npublic final class R {\n")
    types.each { type, names ->
        sb << "  public static final class $type {\n"
        names.each { n -> def v = ids["$type $n"]; sb << "    public static final ${v[0]} $n = ${v[1]};\n" }
        sb << "  }\n"
    }
    def f = new File(gen, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = sb << "}\n"
}

def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=$base/src/main/AndroidManifest.xml\nandroid_resource_apk=$target/resources.ap_\nandroid_custom_package=com.swing.icaddie\n"
new File(target, 'libres.txt').text = libs.collect { it.res.path }.join('\n')
