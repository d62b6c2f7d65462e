#!/usr/bin/env bash
# Unpacks the AARs that pom.xml copies to target/aar, puts their classes into target/classes, then links
# their resources and the app's with Debian's aapt2 into the R classes
# (target/generated-sources/r) and the resource APK that Robolectric loads (target/res/resources.ap_).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
gen=$t/generated-sources/r
mkdir -p "$t/classes" "$t/res" "$gen"

links=() packages=()
for f in "$t"/aar/*.aar; do
  n=$(basename "$f" .aar)
  d=$t/aar/$n/
  if [ ! -e "$t/res/$n.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "$f")
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then (cd "$t/classes" && unzip -qo "$j"); fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt2 2.19 knows API 29: drop newer qualifiers, newer attrs and <macro>.
      rm -rf "$d"res/*-v3[0-9]* "$d"res/*-v3[0-9]*-*
      sed -i '/<attr name="android:lStar"\/>/d' "$d"res/values/values.xml 2>/dev/null || true
      python3 - "$d/res" <<'PY'
import glob, re, sys
res = sys.argv[1]
macros = {}
for f in glob.glob(res + '/values*/*.xml'):
    for name, text in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(f).read(), re.S):
        macros[name] = text.strip()
if macros:
    for f in glob.glob(res + '/*/*.xml'):
        s = open(f).read()
        t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', s, flags=re.S)
        t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], t)
        if t != s:
            open(f, 'w').write(t)
PY
      aapt2 compile --dir "$d/res" -o "$t/res/$n.zip"
    fi
    touch "$t/res/$n.done"
  fi
  [ -f "$t/res/$n.zip" ] && links+=(-R "$t/res/$n.zip")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done

app=()
if [ -d "$base/src/main/res" ]; then
  aapt2 compile --dir "$base/src/main/res" -o "$t/res/app.zip"
  app=("$t/res/app.zip")
fi
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" "${links[@]}" "${app[@]}" \
  --auto-add-overlay --java "$gen" --extra-packages "$extra" -o "$t/res/resources.ap_"

# core reads this styleable field on SDK 31+; framework-res (API 29) has no android:lStar.
r=$gen/androidx/core/R.java
if ! grep -q ColorStateListItem_android_lStar "$r"; then
  v=$(sed -n 's/.*int ColorStateListItem_lStar=\([0-9]*\);.*/\1/p' "$r")
  sed -i "0,/int ColorStateListItem_lStar=/s//int ColorStateListItem_android_lStar=$v;\n    public static final int ColorStateListItem_lStar=/" "$r"
fi
