#!/usr/bin/env bash
# The start: runs the program under Robolectric as Android would, after the build (`mvn -B test`).
#   tools/start.sh [COMPONENT...] [STEP...]      (README, "Start the program", lists the arguments)
# It prints what each window shows and saves a PNG of it under target/start/.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/start
mkdir -p "$out" target/start-classes/com/android/tools
cp=$(python3 -c "import sys; sys.path.insert(0, 'tools'); import build; print(':'.join(build.classpath('test')))")
cp="target/start-classes:target/classes:target/aar-classes.jar:$cp"
javac -nowarn -d target/start-classes -cp "$cp" tools/start/Start.java 2>&1 | grep -v '^Note:' || true
cp target/test-classes/com/android/tools/test_config.properties target/start-classes/com/android/tools/

# The server replacements of stubs/, one line each: "main class, then the host names it answers".
servers=(
)
: > "$out/hosts"
pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
for server in "${servers[@]}"; do
  set -- $server
  java -cp "$cp" "$1" & pids+=($!)
  shift
  for host; do echo "127.0.0.1 $host" >> "$out/hosts"; done
done

# Android's own Application stands in for the manifest's while that one is not in the build.
runner=Start
application=$(python3 -c "import re; m = open('src/main/AndroidManifest.xml').read(); p = re.search(r'package=\"([^\"]+)\"', m).group(1); a = re.search(r'<application[^>]*android:name=\"([^\"]+)\"', m).group(1); print(p + a if a.startswith('.') else a)")
if [ ! -f "target/classes/${application//.//}.class" ]; then
  echo "== $application is not in the build yet: the start uses android.app.Application"
  runner='Start$WithPlainApplication'
fi
printf '%s\n' "$@" > "$out/args"
java -Xmx6g -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file="$out/hosts" \
  -Dstart.args="$out/args" -Dstart.out="$out" -cp "$cp" org.junit.runner.JUnitCore "$runner" 2>&1 \
  | grep -v '^JUnit version\|^Time: \|^OK (1 test)\|^\.$'
