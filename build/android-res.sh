#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied under target/aars, puts their classes
# on the class path (main ones in target/classes, test-only ones in target/test-classes),
# links src/main/res with the AARs' res through aapt against Debian's framework-res.apk,
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
APP_PKG=com.dranorex.clockhrm
# Packages whose R the code reads besides the app's own (the payments part and three lines
# that read the app's ids through other libraries' R classes).
CODE_PKGS="isumatm.androidsdk.equitas at.markushi.ui butterknife com.moos.library"
# Packages whose R the tree holds as source (keep their ids; they are pinned in public.xml).
GIVEN_R="androidx.cardview androidx.lifecycle.runtime"

unpack() {  # $1 = folder of AARs, $2 = where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d" "$2"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qqo "$j" -d "$2"
      rm -f "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
    done
  done
}

unpack $T/aars/main $T/classes
mkdir -p $T/aars/test-only
for a in $T/aars/test/*.aar; do [ -e "$T/aars/main/$(basename "$a")" ] || cp "$a" $T/aars/test-only/; done
unpack $T/aars/test-only $T/test-classes

RES=(-S src/main/res)
EXTRA="$(echo $CODE_PKGS | tr ' ' ':')"
for a in $T/aars/main/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt 1 reads an older form of a few resource declarations.
  find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  RES+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case " $GIVEN_R $APP_PKG " in *" $pkg "*) ;; *) EXTRA="$EXTRA:$pkg" ;; esac
done

GEN=$T/generated-sources/r
rm -rf $GEN; mkdir -p $GEN
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" \
  --extra-packages "$EXTRA" -J $GEN -F $T/resources.ap_

# aapt 1 writes every resource into each package's R: the app's R keeps them, the others
# extend its nested classes.
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i -E 's/public static final class /public static class /' "$APP_R"
classes=$(grep -oE 'public static class [a-z_]+' "$APP_R" | awk '{print $4}')
for pkg in ${EXTRA//:/ }; do
  f=$GEN/${pkg//.//}/R.java
  { echo "package $pkg;"; echo "public final class R {"
    for c in $classes; do echo "  public static final class $c extends $APP_PKG.R.$c {}"; done
    echo "}"; } > "$f"
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
