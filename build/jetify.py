#!/usr/bin/env python3
"""Jetifier for the AARs still built against the old support library (SmartRefreshLayout 2.0.5):
rewrites, in each class file of the jars named, the support library's class names to their
androidx and material names, as Gradle's Jetifier does. Usage: jetify.py JAR..."""
import re, struct, sys, zipfile

MOVES = {
    'android/support/annotation/': 'androidx/annotation/',
    'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/view/': 'androidx/core/view/',
    'android/support/v4/app/': 'androidx/fragment/app/',
    'android/support/v4/content/': 'androidx/core/content/',
    'android/support/v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
    'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
    'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
}
PATTERN = re.compile('|'.join(re.escape(k) for k in sorted(MOVES, key=len, reverse=True)))
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, i, index = [data[:10]], 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length].decode('utf-8', 'surrogatepass')
            new = PATTERN.sub(lambda m: MOVES[m.group(0)], text).encode('utf-8', 'surrogatepass')
            out.append(b'\x01' + struct.pack('>H', len(new)) + new)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + SIZES[tag]])
            i += 1 + SIZES[tag]
        index += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b''.join(out)


for jar in sys.argv[1:]:
    with zipfile.ZipFile(jar) as z:
        entries = [(info, z.read(info)) for info in z.infolist()]
    with zipfile.ZipFile(jar, 'w', zipfile.ZIP_DEFLATED) as z:
        for info, data in entries:
            z.writestr(info, rewrite(data) if info.filename.endswith('.class') else data)
