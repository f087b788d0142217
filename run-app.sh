#!/usr/bin/env bash
# Старт приложения: MainActivity под Robolectric, команды со stdin по одной в строке (см. README).
set -e
cd "$(dirname "$0")"
T=$PWD/target
if [ ! -f "$T/run-app.stamp" ] || [ -n "$(find src pom.xml tools -newer "$T/run-app.stamp" | head -1)" ]; then
    mvn -B -q test-compile >&2 < /dev/null
    touch "$T/run-app.stamp"
fi
# стенд бэкенда (stubs/supabase), если не запущен
PORT=${STANDIN_PORT:-54321}
if ! (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
    python3 stubs/supabase/server.py > "$T/standin.log" 2>&1 &
    trap "kill $!" EXIT
    for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break; sleep 0.2; done
fi
CP=$(cat "$T/test-classpath.txt")
# native graphics (для shot) — только где у нативной библиотеки Robolectric есть сборка под эту машину
G=LEGACY
unzip -l "$(tr : '\n' <<< "$CP" | grep nativeruntime-dist)" | grep -q "native/linux/$(uname -m)/" && G=NATIVE
java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=$G -Djava.util.prefs.userRoot="$T/prefs" -Dsupabase.url=${SUPABASE_URL:-http://127.0.0.1:$PORT} \
    -cp "$T/test-classes:$T/classes:$CP" com.veldelix.app.AppDriverKt
