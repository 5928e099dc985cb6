#!/usr/bin/env bash
# Starts the app the way this machine can: the company's SOAP server stand-in from stubs/ on
# 127.0.0.1, then the launcher under Robolectric (AppStart), which prints each screen and saves
# its picture under target/. Usage: bash start.sh [port (8080)]
set -e
cd "$(dirname "$0")"
port=${1:-8080}
mkdir -p target
bash stubs/soap-server.sh "$port" > target/soap-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 120); do
    grep -q "GalrebexService.asmx" target/soap-server.log 2>/dev/null && break
    sleep 1
done
mvn -q test -Dtest=AppStart -Dgalrebex.soap.address=http://127.0.0.1:$port/GalrebexService.asmx
