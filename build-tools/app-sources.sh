#!/usr/bin/env bash
# Called by exec-maven-plugin in phase generate-sources:  app-sources.sh BASEDIR TARGETDIR [LIST]
# Mirrors src/main/java into TARGETDIR/app-src (hard links where possible), leaving out each
# file named in build-tools/out-of-build.txt (one path per line, relative to the project root;
# text after '#' is the reason). TARGETDIR/app-src is the build's source directory.
set -euo pipefail
base=$1; target=$2; list=${3:-$1/build-tools/out-of-build.txt}
out=$target/app-src
rm -rf "$out"; mkdir -p "$out"
(cd "$base/src/main/java" && cp -al . "$out" 2>/dev/null || cp -a . "$out")
if [ -f "$list" ]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$list" | while read -r f; do
    [ -n "$f" ] && rm -f "$out/${f#src/main/java/}"
  done
fi
