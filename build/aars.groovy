// Runs inside gmavenplus (generate-sources). Makes Maven treat AAR dependencies like Gradle does:
//  1. unzip every resolved AAR (any scope) into target/aars/<groupId>.<artifactId>-<version>/
//  2. rewrite aapt2-only <id name="x"/> tags so aapt 1 accepts the library res
//  3. swap each AAR artifact's file for its classes.jar and mark it "added to classpath", so
//     kotlinc, javac and surefire all get the jar (test-scope AARs stay test-only)
//  4. run aapt 1 over app res + non-test AAR res: R.java for the app and every library package,
//     plus the binary resource apk that Robolectric loads (android_resource_apk)
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def aarRoot = new File(project.properties['aar.dir'])
def wanted = { String n -> n == 'classes.jar' || n == 'AndroidManifest.xml' || n == 'R.txt' || n.startsWith('res/') || (n.startsWith('libs/') && n.endsWith('.jar')) }

def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}.${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory && wanted(it.name) }.each { e ->
                def out = new File(dir, e.name)
                out.parentFile.mkdirs()
                out.withOutputStream { os -> os << zip.getInputStream(e) }
            }
        }
        def res = new File(dir, 'res')
        if (res.isDirectory()) {
            res.eachFileRecurse { f ->
                if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                    def t = f.getText('UTF-8')
                    def t2 = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    if (t2 != t) f.setText(t2, 'UTF-8')
                }
            }
        }
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.isFile()) throw new IllegalStateException("AAR without classes.jar: ${a}")
    if (new File(dir, 'libs').isDirectory()) log.warn("AAR ${a} has libs/*.jar which are not put on the classpath")
    def h = new DefaultArtifactHandler('aar')
    h.extension = 'jar'; h.language = 'java'; h.addedToClasspath = true
    a.artifactHandler = h
    a.file = jar
    if (a.scope != 'test') {
        if (new File(dir, 'res').isDirectory()) resDirs << new File(dir, 'res').path
        def m = new File(dir, 'AndroidManifest.xml').getText('UTF-8') =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}

def rDir = new File(project.properties['r.dir'])
rDir.mkdirs()
def cmd = [project.properties['aapt.executable'], 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(project.basedir, 'src/main/AndroidManifest.xml').path,
           '-S', new File(project.basedir, 'src/main/res').path]
resDirs.each { cmd << '-S' << it }
cmd += ['-I', project.properties['android.framework.res'],
        '--extra-packages', packages.join(':'),
        '-J', rDir.path,
        '-F', project.properties['res.apk']]
log.info("aapt: " + cmd.join(' '))
def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def outText = p.inputStream.getText('UTF-8')
if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + outText)
if (outText.trim()) log.info(outText.trim())
