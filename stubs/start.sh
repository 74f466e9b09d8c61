#!/usr/bin/env bash
# Starts the client with the stand-ins of what it needs from outside (see README.md): builds,
# writes the stand-in cache data once, starts the cache server and web server stand-ins in the
# background, the host stand-in (stubs/launcher) with the client in a window, and the game server
# stand-in in the foreground, whose console takes server packets ("opcode hexbytes") and prints
# the client's. Ending the game server (Ctrl-C or Ctrl-D) ends the rest.
# Usage: stubs/start.sh [NAME PASSWORD]   the account the game server stand-in accepts
# Settings, as -D options in JAVA_OPTS: cache.port, world.port, web.port (defaults 43595, 43594,
# 8080); audio.record=FILE records the sound instead of playing it; lowmem=1.
set -euo pipefail
cd "$(dirname "$0")/.."
name=${1:-player}
password=${2:-password}
opts=(${JAVA_OPTS:-})

mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
[ -d cache-data ] || java "${opts[@]}" -cp "$cp" cacheserver.CacheDataGenerator cache-data

pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
if [ -z "${DISPLAY:-}" ] && command -v Xvfb >/dev/null; then
	Xvfb :99 -screen 0 1024x768x24 >/dev/null 2>&1 & pids+=($!)
	export DISPLAY=:99
fi
java "${opts[@]}" -cp "$cp" cacheserver.CacheServer cache-data & pids+=($!)
java "${opts[@]}" -cp "$cp" webserver.WebServer & pids+=($!)

# The client reads the game server's RSA modulus, which the game server writes at its start.
rm -f server-rsa-modulus.txt
mkdir -p target/home
(
	while [ ! -s server-rsa-modulus.txt ]; do sleep 0.2; done
	exec java "${opts[@]}" -Dlogin.rsa.modulus="$(cat server-rsa-modulus.txt)" \
		-Duser.home="$PWD/target/home" -cp "$cp" launcher.Launcher
) & pids+=($!)
java "${opts[@]}" -cp "$cp" server.GameServer "$name" "$password"
