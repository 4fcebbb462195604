#!/usr/bin/env bash
# Unpacks the AARs Maven resolved, puts their classes on Maven's class paths and compiles the
# resources with Debian's aapt into R classes and the resource package Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
aars=$target/aars
gen=$target/generated-sources/aapt
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes" "$target/android" "$target/ids/values"

main_list=$(tr ':' '\n' < "$target/aars-main.txt")
test_list=$(tr ':' '\n' < "$target/aars-test.txt")

unpack() { # aar, classes folder
  local dir=$aars/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for v in "$dir"/res/*-v{30..99}; do rm -rf "$v"; done
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} + 2>/dev/null || true
    touch "$dir/.done"
  fi
  [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$2" -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; }
  # kotlinc finds top-level functions (lifecycleScope, core-ktx) through the .kotlin_module files
  [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true; }
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; }; done
  return 0
}

res_args=(); res_dirs=(); pkgs=(app.main.core)
for a in $main_list; do
  unpack "$a" "$target/classes"
  d=$aars/$(basename "$a" .aar)
  [ -d "$d/res" ] && { res_args+=(-S "$d/res"); res_dirs+=("$d/res"); }
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in $test_list; do
  grep -qxF "$a" <<<"$main_list" || unpack "$a" "$target/test-classes"
done

# every @id/x referenced by a resource is declared, so forward references resolve
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  { grep -rhoE '@id/[A-Za-z0-9_]+' "$base/src/main/res" "${res_dirs[@]}" || true; } | sort -u |
    sed -E 's#@id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'
} > "$target/ids/values/ids.xml"

stamp=$target/android/.stamp
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$stamp" 2>/dev/null)" ]; then
  exit 0
fi
touch "$stamp.new"
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -S "$target/ids" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.allqj.hsqy$' | sort -u | paste -sd:)" \
  -J "$gen" -F "$target/android/resources.ap_"

# other packages' R: empty subclasses of the app's R (same ids, far less for javac)
app_r=$gen/com/allqj/hsqy/R.java
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$app_r"
find "$gen" -name R.java ! -path "$app_r" | while read -r r; do
  pkg=$(sed -n 's/^package \(.*\);/\1/p' "$r")
  {
    echo "package $pkg;"
    echo "public final class R {"
    grep -oE 'public static (final )?class [a-z_]+' "$app_r" | awk '{print $NF}' |
      while read -r c; do echo "  public static final class $c extends com.allqj.hsqy.R.$c {}"; done
    echo "}"
  } > "$r"
done
mv "$stamp.new" "$stamp"
