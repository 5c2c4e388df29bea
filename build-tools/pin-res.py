#!/usr/bin/env python3
"""Pins the app's resources to the ids of the hand-written R.java (the one source of the numbers).

  pin-res.py ids   R.java OUT_RES            -> OUT_RES/values/ids.xml: every R.id as <item type="id"/>
  pin-res.py public R.java R.txt OUT_RES RES.. -> OUT_RES/values/public.xml for each R.java name that the
                                                 first aapt pass (R.txt) shows to exist
"""
import os
import re
import sys

ENTRY = re.compile(r'int (\w+) *= *(0x[0-9a-fA-F]+|\d+) *;')


def hand_ids(path):
    ids, cls = [], None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'class (\w+)', line)
        if m:
            cls = m.group(1)
        m = ENTRY.search(line)
        if m and cls != 'styleable':
            ids.append((cls, m.group(1), '0x%08x' % int(m.group(2), 0)))
    return ids


def write(out_res, name, items):
    os.makedirs(os.path.join(out_res, 'values'), exist_ok=True)
    with open(os.path.join(out_res, 'values', name), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines(items)
        f.write('</resources>\n')


def main(argv):
    ids = hand_ids(argv[2])
    if argv[1] == 'ids':
        write(argv[3], 'ids.xml', ['  <item type="id" name="%s"/>\n' % n for c, n, v in ids if c == 'id'])
        return 0
    known = set()
    for line in open(argv[3], encoding='utf-8'):
        p = line.split()
        if len(p) == 4 and p[0] == 'int':
            known.add((p[1], p[2]))
    styles = {}
    for res in argv[5:]:
        for root, _, files in os.walk(res):
            if os.path.basename(root).startswith('values'):
                for fn in files:
                    for s in re.findall(r'<style\s+name="([^"]+)"', open(os.path.join(root, fn), encoding='utf-8').read()):
                        styles[s.replace('.', '_')] = s
    items = ['  <public type="%s" name="%s" id="%s"/>\n' % (c, styles.get(n, n) if c == 'style' else n, v)
             for c, n, v in ids if (c, n) in known]
    write(argv[4], 'public.xml', items)
    return 0


if __name__ == '__main__':
    sys.exit(main(sys.argv))
