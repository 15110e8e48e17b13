#!/usr/bin/env python3
"""Developer tool: brings files into the build. Takes off the exclusion list (pom.xml,
EXCLUDES-BEGIN) every entry under the given path prefixes, then compiles and puts back each
file that fails, until the build compiles. Without prefixes it only puts back failing files.
Run from the project root: python3 build/exclusions.py [PREFIX ...]"""
import os, re, subprocess, sys

POM = 'pom.xml'
BLOCK = r'(<!-- EXCLUDES-BEGIN -->)(.*?)(\s*<!-- EXCLUDES-END -->)'


def excludes():
    return re.findall(r'<exclude>(.*?)</exclude>', re.search(BLOCK, open(POM).read(), re.S).group(2))


def write(entries):
    body = ''.join('\n                    <exclude>%s</exclude>' % e for e in sorted(set(entries)))
    s = re.sub(BLOCK, lambda m: m.group(1) + body + m.group(3), open(POM).read(), flags=re.S)
    open(POM, 'w').write(s)


prefixes = sys.argv[1:]
write([e for e in excludes() if not any(e.startswith(p) for p in prefixes)])
for round in range(40):
    subprocess.run('rm -rf target/included-src target/classes', shell=True)
    r = subprocess.run(['mvn', '-q', '-B', 'compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open('target/exclusions.log', 'w').write(out)
    if r.returncode == 0:
        print('compiles; %d files excluded' % len(excludes()))
        break
    bad = set(re.findall(os.path.abspath('target/included-src') + r'/(\S+?\.(?:java|kt))', out))
    if not bad:
        print('errors outside the included sources: see target/exclusions.log')
        sys.exit(1)
    print('round %d: %d files put back' % (round, len(bad)), flush=True)
    write(excludes() + list(bad))
