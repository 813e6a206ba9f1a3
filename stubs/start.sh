#!/usr/bin/env bash
# The start (README): builds the program, starts the server stand-ins on this machine (names from
# stubs/hosts, TLS with the certificate the build makes), and runs UnityPlayerActivity under Robolectric
# with the host (stubs/host). Standard input is the game's and the user's part, one line each.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
cp="target/test-classes:target/classes:$(cat target/classpath.txt)"
tls=target/stubs-tls
pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
for server in "stubs.privacy.PrivacyServer 127.0.0.2" "stubs.analytics.AnalyticsServer 127.0.0.3"; do
    set -- $server
    java -cp "$cp" "$1" "$2" 443 "$tls/server.jks" changeit &
    pids+=($!)
done
java -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore="$tls/trust.jks" \
    -Djavax.net.ssl.trustStorePassword=changeit -Drobolectric.usePreinstrumentedJars=false \
    -cp "$cp" org.junit.runner.JUnitCore stubs.host.StartHost
