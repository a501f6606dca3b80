// Runs at initialize: unpacks the AARs (classes.jar onto the classpath), runs aapt for R and resources.ap_,
// writes one small R per AAR package and Robolectric's test_config.properties, adds the extra source roots.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir, target = new File(project.build.directory)
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def pkgOf = { File m -> (m.text =~ /package="([^"]+)"/)[0][1] }
def pkg = pkgOf(manifest)
def gen = new File(target, 'generated-sources/r'), apk = new File(target, 'resources.ap_')
def aarHandler = new DefaultArtifactHandler('aar')
aarHandler.addedToClasspath = true

def resDirs = [new File(base, 'src/main/res')], aarPkgs = new LinkedHashSet()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}.${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def out = new File(dir, e.name); out.parentFile.mkdirs()
                zip.getInputStream(e).withCloseable { out.bytes = it.bytes }
            }
        }
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = aarHandler
    if (a.scope == 'test') return  // e.g. androidx.test:monitor (Robolectric's): classes only
    if (new File(dir, 'res').list()) resDirs << new File(dir, 'res')
    aarPkgs << pkgOf(new File(dir, 'AndroidManifest.xml'))
}
aarPkgs.remove(pkg)

// aapt only when the manifest, the pom or the library's res changed since the last run
def rJava = new File(gen, pkg.replace('.', '/') + '/R.java')
def inputs = [manifest, project.file]
if (resDirs[0].exists()) resDirs[0].eachFileRecurse { inputs << it }
def newest = inputs*.lastModified().max()
if (!apk.exists() || !rJava.exists() || apk.lastModified() < newest) {
    gen.deleteDir(); gen.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path,
               '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen.path, '-F', apk.path]
    resDirs.findAll { it.exists() }.each { cmd += ['-S', it.path] }
    def p = cmd.execute()
    p.waitForProcessOutput(System.out, System.err)
    if (p.exitValue() != 0) throw new IllegalStateException("aapt failed: ${cmd.join(' ')}")
    // inner classes must not be final: each AAR's R extends them
    rJava.text = rJava.text.replace('public static final class ', 'public static class ')
    def kinds = (rJava.text =~ /public static class (\w+)/).collect { it[1] }
    aarPkgs.each { p2 ->
        def f = new File(gen, p2.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
        f.text = "package ${p2};\npublic final class R {\n" +
            kinds.collect { "  public static class ${it} extends ${pkg}.R.${it} {}\n" }.join() + "}\n"
    }
}

def cfg = new File(target, 'test-config/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\n" +
    "android_custom_package=${pkg}\n"

// extra source roots (kotlin-maven-plugin and javac both read the project's roots)
project.addCompileSourceRoot(gen.path)
def roots = { List dirs -> dirs.collect { new File(base, it) }.findAll { it.directory }*.path }
roots(['stubs/sdk']).each { project.addCompileSourceRoot(it) }
roots(['stubs/server', 'example']).each { project.addTestCompileSourceRoot(it) }
