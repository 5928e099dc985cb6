#!/usr/bin/env bash
# Starts the company's SOAP server stand-in (stubs/com/galrebex/order/stub/SoapServerStandIn.java)
# on 127.0.0.1. Usage: bash stubs/soap-server.sh [port (8080)] [data file (stubs/server-data.json)]
set -e
cd "$(dirname "$0")/.."
out=target/soap-server
mkdir -p "$out"
if [ ! -s "$out/classpath" ]; then
    mvn -q -B dependency:build-classpath -DincludeArtifactIds=gson -Dmdep.outputFile="$out/classpath" > /dev/null
fi
cp=$(cat "$out/classpath")
javac -encoding UTF-8 -d "$out" -cp "$cp" stubs/com/galrebex/order/stub/SoapServerStandIn.java
exec java -cp "$out:$cp" com.galrebex.order.stub.SoapServerStandIn "$@"
