#!/usr/bin/env bash
# Starts the stand-in server (stubs/): bash stubs/start.sh <folder> [--without A,B] [--mythicmobs-version X]
# Builds nothing: run the build line first (mvn -q -f stubs/pom.xml install). The class path is the installed
# stubs jar plus its dependencies, resolved from the local Maven repository.
set -euo pipefail
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
if [ $# -lt 1 ]; then
  echo "usage: bash stubs/start.sh <folder> [--without Vault,PlaceholderAPI,PlayerPoints,MythicMobs,Citizens] [--mythicmobs-version 4.12.0]" >&2
  exit 2
fi
repo="${M2_REPO:-$HOME/.m2/repository}"
jar="$repo/com/beldetec/playertask-stubs/1.0.0/playertask-stubs-1.0.0.jar"
if [ ! -f "$jar" ]; then
  echo "stubs jar not installed ($jar): run 'mvn -q -f stubs/pom.xml install' first" >&2
  exit 1
fi
cpfile="$(mktemp)"
trap 'rm -f "$cpfile"' EXIT
# offline first; online only if the dependency plug-in itself is not in the local repository yet
mvn -B -q -o -f "$here/pom.xml" dependency:build-classpath -Dmdep.outputFile="$cpfile" >/dev/null 2>&1 \
  || mvn -B -q -f "$here/pom.xml" dependency:build-classpath -Dmdep.outputFile="$cpfile" >/dev/null 2>&1 \
  || { echo "cannot resolve the stubs' class path offline: run 'mvn -q -f stubs/pom.xml install' first" >&2; exit 1; }
cp="$jar:$(cat "$cpfile")"
rm -f "$cpfile"
trap - EXIT
exec java -cp "$cp" standin.StandInServer "$@"
