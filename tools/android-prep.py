#!/usr/bin/env python3
"""The Android build steps Maven has no plugin for. Run by exec-maven-plugin in
generate-sources, after maven-dependency-plugin copied every AAR to target/aar-files.

 1. unpack each AAR into target/aars/<group.artifact-version>/
 2. unzip its classes.jar and libs/*.jar into target/classes (always on the
    compile and test class path); a META-INF/*.kotlin_module whose name is taken
    already is kept under a new name (kotlinc reads every such file, and without
    it a library's top-level functions do not resolve)
 3. make AAR resources digestible for Debian's aapt (v1, Android 10)
 4. aapt: app res + every AAR res against framework-res.apk ->
    target/resources.ap_ (Robolectric's resource apk) and the app's R.java
 5. R.java for every AAR package that has an R.txt, holding that library's own
    symbols with the app's final ids (what AGP does), in target/generated-sources/r

usage: android-prep.py <basedir> <build dir> <framework-res.apk> [extra app packages, a:b:c]
  (extra app packages: more packages of the app's own code that use an R class of their
   own, like a module folded into the app; each gets a full R with the app's ids)
"""
import os, re, shutil, subprocess, sys, zipfile

base, target, framework = sys.argv[1:4]
extra_app_packages = sys.argv[4] if len(sys.argv) > 4 else ''
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
app_res = os.path.join(base, 'src/main/res')
aar_files = os.path.join(target, 'aar-files')
aars = os.path.join(target, 'aars')
classes = os.path.join(target, 'classes')
markers = os.path.join(classes, '.aar-markers')
gen = os.path.join(target, 'generated-sources/r')

if not shutil.which('aapt') or not os.path.isfile(framework):
    sys.exit(f'android-prep: needs Debian\'s aapt and {framework}: apt-get install -y aapt android-framework-res')


def log(msg):
    print('android-prep: ' + msg, flush=True)


# ---------------------------------------------------------------- 1 + 2
def classes_into(jar_bytes_or_path):
    with zipfile.ZipFile(jar_bytes_or_path) as z:
        for e in z.infolist():
            n = e.filename
            if e.is_dir() or n == 'META-INF/MANIFEST.MF' or n.endswith('module-info.class'):
                continue
            dst = os.path.join(classes, n)
            if n.startswith('META-INF/') and n.endswith('.kotlin_module') and os.path.exists(dst):
                i = 2
                while os.path.exists(f'{dst[:-14]}-{i}.kotlin_module'):
                    i += 1
                dst = f'{dst[:-14]}-{i}.kotlin_module'
                log(f'{n} exists already (same Kotlin module name), kept as {os.path.basename(dst)}')
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            with z.open(e) as src, open(dst, 'wb') as out:
                shutil.copyfileobj(src, out)


os.makedirs(aars, exist_ok=True)
os.makedirs(markers, exist_ok=True)
names = sorted(f[:-4] for f in os.listdir(aar_files) if f.endswith('.aar')) if os.path.isdir(aar_files) else []
for name in names:
    f, d = os.path.join(aar_files, name + '.aar'), os.path.join(aars, name)
    if not os.path.isdir(d) or os.path.getmtime(f) > os.path.getmtime(d):
        shutil.rmtree(d, ignore_errors=True)
        zipfile.ZipFile(f).extractall(d)
    if not os.path.exists(os.path.join(markers, name)):
        jars = [os.path.join(d, 'classes.jar')]
        if os.path.isdir(os.path.join(d, 'libs')):
            jars += [os.path.join(d, 'libs', j) for j in sorted(os.listdir(os.path.join(d, 'libs'))) if j.endswith('.jar')]
        for j in jars:
            if os.path.isfile(j):
                classes_into(j)
        open(os.path.join(markers, name), 'w').close()

# ---------------------------------------------------------------- 3
# aapt v1 cannot read two things newer AARs contain:
#  - the <id name="x"/> shorthand of aapt2        -> <item type="id" name="x"/>
#  - framework attributes newer than framework-res.apk (API 29), e.g. androidx.core's
#    <attr name="android:lStar"/> (API 31) in a declare-styleable -> dropped
#  - a format on a framework attribute in a declare-styleable (constraintlayout's
#    <attr format="dimension" name="android:translationX"/>) -> the format is dropped
NEWER_FRAMEWORK_ATTRS = ('lStar',)
drop = re.compile(r'\s*<attr name="android:(%s)"\s*/>' % '|'.join(NEWER_FRAMEWORK_ATTRS))
libs = []   # (package, res dir or None, R.txt or None)
for name in names:
    d = os.path.join(aars, name)
    m = open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()
    pkg = re.search(r'package="([^"]+)"', m).group(1)
    res = os.path.join(d, 'res')
    res = res if os.path.isdir(res) and os.listdir(res) else None
    if res:
        for vdir in os.listdir(res):
            if not vdir.startswith('values'):
                continue
            for x in os.listdir(os.path.join(res, vdir)):
                p = os.path.join(res, vdir, x)
                s = open(p, encoding='utf-8').read()
                t = drop.sub('', re.sub(r'<id (name="[^"]*")\s*/>', r'<item type="id" \1/>', s))
                t = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r'<attr \1', t)
                if t != s:
                    open(p, 'w', encoding='utf-8').write(t)
    rtxt = os.path.join(d, 'R.txt')
    libs.append((pkg, res, rtxt if os.path.isfile(rtxt) and os.path.getsize(rtxt) else None))

# ---------------------------------------------------------------- 4
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-0', 'arsc',
       '-M', manifest, '-S', app_res]
for pkg, res, _ in libs:
    if res:
        cmd += ['-S', res]
if extra_app_packages:
    cmd += ['--extra-packages', extra_app_packages]
cmd += ['-I', framework, '-J', gen, '--output-text-symbols', target,
        '-F', os.path.join(target, 'resources.ap_')]
r = subprocess.run(cmd)
if r.returncode:
    sys.exit('android-prep: aapt failed')

# ---------------------------------------------------------------- 5
final = {}      # (type, name) -> value text
for line in open(os.path.join(target, 'R.txt')):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    final[(typ, name)] = (kind, value)
app_pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
done, missing = {app_pkg, *filter(None, extra_app_packages.split(':'))}, []
for pkg, _, rtxt in libs:
    if not rtxt or pkg in done:
        continue
    done.add(pkg)
    by_type = {}
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) < 4:
            continue
        typ, name = parts[1], parts[2]
        if (typ, name) not in final:
            # index of a dropped newer framework attr (X_android_lStar): library code still
            # reads the field, so point it at the library's own twin attr (X_lStar), which
            # the same code reads as the fallback; otherwise NoSuchFieldError at run time
            m = re.match(r'(.+)_android_(%s)$' % '|'.join(NEWER_FRAMEWORK_ATTRS), name)
            if typ == 'styleable' and m and (typ, f'{m.group(1)}_{m.group(2)}') in final:
                by_type.setdefault(typ, {})[name] = final[(typ, f'{m.group(1)}_{m.group(2)}')]
                continue
            missing.append(f'{pkg}.R.{typ}.{name}')
            continue
        by_type.setdefault(typ, {})[name] = final[(typ, name)]
    out = [f'package {pkg};', '', '/** Generated by tools/android-prep.py from R.txt and the app\'s ids. */',
           'public final class R {', '    private R() {}']
    for typ in sorted(by_type):
        out.append(f'    public static final class {typ} {{')
        out.append(f'        private {typ}() {{}}')
        for name, (kind, value) in by_type[typ].items():
            if kind == 'int[]':
                out.append(f'        public static final int[] {name} = {value};')
            else:
                out.append(f'        public static final int {name} = {value};')
        out.append('    }')
    out.append('}')
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(out) + '\n')
if missing:
    log(f'{len(missing)} library R symbols have no resource (dropped): ' + ', '.join(missing[:5]))
log(f'{len(names)} AARs, {sum(1 for l in libs if l[1])} with res/, R classes for the app, '
    f'{len(list(filter(None, extra_app_packages.split(":"))))} extra app packages and '
    f'{len(done) - 1 - len(list(filter(None, extra_app_packages.split(":"))))} library packages')
