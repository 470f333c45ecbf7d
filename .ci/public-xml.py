#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that res defines to the id that
cn/ixlerix/android/hyt/cloud/R*.java or com/dalroro/android/common/R$*.java gives it.
Run it after adding resources: python3 .ci/public-xml.py"""
import glob, os, re, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, 'src/main/java')
res = os.path.join(root, 'src/main/res')
pinned = {}
for f in glob.glob(src + '/cn/ixlerix/android/hyt/cloud/R*.java') + glob.glob(src + '/com/dalroro/android/common/R*.java'):
	text = open(f, encoding='utf-8').read()
	base = re.search(r'class R\$?(\w*)', text).group(1)
	for m in re.finditer(r'class (\w+)\s*\{|(\w+)\s*=\s*(0x7f[0-9a-fA-F]{6})\b', text):
		if m.group(1):
			if m.group(1) != 'R' and not base:
				kind = m.group(1)
			continue
		kind_now = base or kind
		if kind_now == 'styleable':
			continue
		key = (kind_now, m.group(2))
		value = int(m.group(3), 16)
		if pinned.get(key, value) != value:
			sys.exit('%s/%s has two ids' % key)
		pinned[key] = value

defined = {}
VALUE_TYPES = {'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'declare-styleable': None,
	'eat-comment': None, 'plurals': 'plurals', 'public': None}
for f in glob.glob(res + '/*/*'):
	folder = os.path.basename(os.path.dirname(f)).split('-')[0]
	name = os.path.basename(f)
	if folder == 'values':
		if name == 'public.xml':
			continue
		text = open(f, encoding='utf-8').read()
		for m in re.finditer(r'<([\w-]+)\s[^>]*?name="([^"]+)"(?:[^>]*?type="(\w+)")?', text):
			tag, rname, rtype = m.groups()
			if tag == 'item' and not rtype:
				continue
			kind = rtype or VALUE_TYPES.get(tag, tag)
			if kind and not rname.startswith('android:'):
				defined[(kind, rname.replace('.', '_'))] = rname
	else:
		defined[(folder, name.split('.')[0])] = name.split('.')[0]
	if f.endswith('.xml'):
		for m in re.finditer(r'@\+id/(\w+)', open(f, encoding='utf-8').read()):
			defined[('id', m.group(1))] = m.group(1)

lines = ['<?xml version="1.0" encoding="utf-8"?>',
	'<!-- Written by .ci/public-xml.py: the ids that cloud/R*.java and common/R$*.java give. -->', '<resources>']
for kind, rname in sorted(defined):
	if (kind, rname) in pinned:
		lines.append('\t<public type="%s" name="%s" id="0x%08x" />' % (kind, defined[(kind, rname)], pinned[(kind, rname)]))
lines.append('</resources>')
open(res + '/values/public.xml', 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
print('pinned %d of %d defined resources' % (len(lines) - 4, len(defined)))
