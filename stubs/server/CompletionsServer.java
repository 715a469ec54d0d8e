// Stand-in for the remote completions server the app calls through Retrofit
// (TopicRepository.queryWithGPT: POST <base>/completions with an "Authorization: Bearer <key>"
// header and a JSON body {model, prompt, max_tokens, temperature}). It cannot be reached here, so
// this small HTTP server (JDK only) answers on this machine instead. The answer is computed from
// the prompt it was sent, never a fixed text.
//
// Run:  java stubs/server/CompletionsServer.java [port]
//       port: argv[0], else system property completions.port, else env COMPLETIONS_PORT, else 8787;
//       0 picks a free port. When ready it prints one line:
//       completions stand-in listening on http://127.0.0.1:PORT/v1/
//
// Requests: POST to any path ending in "/completions" (e.g. /v1/completions). Without a
// non-empty "Authorization: Bearer <token>" header: 401. Body not a JSON object with a string
// "prompt": 400. Other methods on that path: 405. Other paths: 404. Errors carry a JSON body
// {"error":{"message":...,"type":...,"param":null,"code":...}}.
//
// Response 200: {"id":"cmpl-N","object":"text_completion","created":<epoch s>,"model":<request
// model>,"choices":[{"text":...,"index":0,"logprobs":null,"finish_reason":"stop"}],
// "usage":{"prompt_tokens":..,"completion_tokens":..,"total_tokens":..}}.
// Tokens are counted as whitespace-separated words.
//
// Answer format (choices[0].text), lines joined by "\n":
//   task: <instruction>        the prompt's text before the first ": '" (trimmed), "(none)" if empty
//   input: <text>              the user's text, verbatim: what follows that ": '", without the
//                              closing quote at the end of the prompt; where the rest holds
//                              "' . <label>: '" (Simplify: code, then request) each part gets its
//                              own "input:" line, in order
//   words: <N>                 whitespace-separated words over all input parts ("+" counts)
//   characters: <N>            Unicode code points over all input parts
//   result: <expr> = <value>   one line per arithmetic expression found in the input, in order,
//                              e.g. "12 + 30" -> "result: 12 + 30 = 42"; unsigned numbers with
//                              operators + - * / x X ^ (and the multiplication and division
//                              signs), parentheses; exact decimals, division to 16 digits;
//                              a division by zero gives "= undefined"
// A prompt without ": '" uses its last '...' quoted part as input (the text before it is the
// task), else its last non-blank line (the lines before it are the task).
// Example: prompt "Please use English to answer the following question: 'What is 12 + 30?'" ->
//   task: Please use English to answer the following question
//   input: What is 12 + 30?
//   words: 5
//   characters: 16
//   result: 12 + 30 = 42

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompletionsServer {

    private static final AtomicLong COUNTER = new AtomicLong();

    public static void main(String[] args) throws IOException {
        int port = 8787;
        String given = args.length > 0 ? args[0]
                : System.getProperty("completions.port", System.getenv("COMPLETIONS_PORT"));
        if (given != null && !given.isBlank()) port = Integer.parseInt(given.trim());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CompletionsServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        int actual = server.getAddress().getPort();
        System.out.println("completions stand-in listening on http://127.0.0.1:" + actual + "/v1/");
        System.out.flush();
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        int status;
        try {
            status = answer(ex);
        } catch (RuntimeException e) {
            status = 500;
            send(ex, 500, error("internal error: " + e, "server_error", null));
        } finally {
            ex.close();
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + status);
        System.out.flush();
    }

    private static int answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.endsWith("/completions")) {
            return send(ex, 404, error("Unknown path " + path, "invalid_request_error", "not_found"));
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Allow", "POST");
            return send(ex, 405, error("Use POST for " + path, "invalid_request_error", "method_not_allowed"));
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Any non-empty token passes, because the token itself is never checked; the remote
        // service also rejects keys it does not know with 401.
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7) || auth.substring(7).isBlank()) {
            return send(ex, 401, error("Missing bearer token: send the header 'Authorization: Bearer <key>'.",
                    "invalid_request_error", "invalid_api_key"));
        }
        Object body;
        try (InputStream in = ex.getRequestBody()) {
            body = new Json(new String(in.readAllBytes(), StandardCharsets.UTF_8)).parseDocument();
        } catch (IllegalArgumentException e) {
            return send(ex, 400, error("Body is not valid JSON: " + e.getMessage(),
                    "invalid_request_error", "invalid_json"));
        }
        if (!(body instanceof Map) || !(((Map<?, ?>) body).get("prompt") instanceof String)) {
            return send(ex, 400, error("The body must be a JSON object with a string 'prompt'.",
                    "invalid_request_error", "missing_prompt"));
        }
        Map<?, ?> request = (Map<?, ?>) body;
        String prompt = (String) request.get("prompt");
        Object model = request.get("model");
        // max_tokens and temperature are never read, so the answer is never cut short and
        // finish_reason is always "stop"; the remote service stops at max_tokens and then reports
        // "length".
        String text = completion(prompt);
        long promptTokens = countWords(prompt);
        long completionTokens = countWords(text);

        Map<String, Object> choice = new LinkedHashMap<>();
        choice.put("text", text);
        choice.put("index", 0);
        choice.put("logprobs", null);
        choice.put("finish_reason", "stop");
        Map<String, Object> usage = new LinkedHashMap<>();
        usage.put("prompt_tokens", promptTokens);
        usage.put("completion_tokens", completionTokens);
        usage.put("total_tokens", promptTokens + completionTokens);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("id", "cmpl-" + COUNTER.incrementAndGet());
        response.put("object", "text_completion");
        response.put("created", System.currentTimeMillis() / 1000);
        // Any model string is echoed back, and a missing or non-string model is replaced by a
        // fixed name instead of failing; the remote service rejects a request that names no model
        // or one it does not serve.
        response.put("model", model instanceof String ? model : "completions-stand-in");
        response.put("choices", List.of(choice));
        response.put("usage", usage);
        return send(ex, 200, response);
    }

    private static Map<String, Object> error(String message, String type, String code) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("message", message);
        err.put("type", type);
        err.put("param", null);
        err.put("code", code);
        Map<String, Object> wrapper = new LinkedHashMap<>();
        wrapper.put("error", err);
        return wrapper;
    }

    private static int send(HttpExchange ex, int status, Object json) throws IOException {
        byte[] bytes = Json.write(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return status;
    }

    // ---------------------------------------------------------------- the answer

    private static final Pattern PART_SEPARATOR = Pattern.compile("' \\. [^':\\n]*: '");
    private static final String NUM = "\\d+(?:\\.\\d+)?";
    private static final Pattern EXPRESSION = Pattern.compile(
            "\\(*\\s*" + NUM + "\\s*\\)*(?:\\s*[-+*/xX\u00d7\u00f7^]\\s*\\(*\\s*" + NUM + "\\s*\\)*)+");

    /** Builds the answer text for a prompt, in the format described at the top of this file. */
    static String completion(String prompt) {
        String task;
        List<String> inputs = new ArrayList<>();
        int marker = prompt.indexOf(": '");
        if (marker >= 0) {
            task = prompt.substring(0, marker).trim();
            String rest = prompt.substring(marker + 3);
            if (rest.endsWith("'")) rest = rest.substring(0, rest.length() - 1);
            for (String part : PART_SEPARATOR.split(rest, -1)) inputs.add(part);
        } else {
            int close = prompt.lastIndexOf('\'');
            int open = close > 0 ? prompt.lastIndexOf('\'', close - 1) : -1;
            if (open >= 0) {
                task = prompt.substring(0, open).trim();
                inputs.add(prompt.substring(open + 1, close));
            } else {
                String trimmed = prompt.strip();
                int newline = trimmed.lastIndexOf('\n');
                task = newline >= 0 ? trimmed.substring(0, newline).trim() : "";
                inputs.add(trimmed.substring(newline + 1).strip());
            }
            if (task.endsWith(":")) task = task.substring(0, task.length() - 1).trim();
        }

        StringBuilder out = new StringBuilder();
        out.append("task: ").append(task.isEmpty() ? "(none)" : task).append('\n');
        long words = 0;
        long characters = 0;
        for (String input : inputs) {
            out.append("input: ").append(input).append('\n');
            words += countWords(input);
            characters += input.codePointCount(0, input.length());
        }
        out.append("words: ").append(words).append('\n');
        out.append("characters: ").append(characters);
        for (String input : inputs) {
            Matcher m = EXPRESSION.matcher(input);
            while (m.find()) {
                String expr = balance(m.group().trim());
                String value = evaluate(expr);
                if (value != null) out.append('\n').append("result: ").append(expr).append(" = ").append(value);
            }
        }
        return out.toString();
    }

    /** Drops a leading '(' or trailing ')' the match took from the text around the expression. */
    static String balance(String expr) {
        String e = expr;
        while (true) {
            long open = e.chars().filter(c -> c == '(').count();
            long close = e.chars().filter(c -> c == ')').count();
            if (open > close && e.startsWith("(")) e = e.substring(1).trim();
            else if (close > open && e.endsWith(")")) e = e.substring(0, e.length() - 1).trim();
            else return e;
        }
    }

    static long countWords(String s) {
        String t = s.strip();
        return t.isEmpty() ? 0 : t.split("\\s+").length;
    }

    /** The value of an expression as plain text; "undefined" on division by zero; null if it does not parse. */
    static String evaluate(String expr) {
        try {
            Arithmetic a = new Arithmetic(expr.replaceAll("\\s+", ""));
            BigDecimal v = a.sum();
            if (a.pos != a.s.length()) return null;
            BigDecimal plain = v.stripTrailingZeros();
            return (plain.scale() < 0 ? plain.setScale(0) : plain).toPlainString();
        } catch (ArithmeticException e) {
            return "undefined";
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Recursive descent: + - (lowest), then * / x and the two signs, then ^ (right-assoc.), numbers, parentheses. */
    private static final class Arithmetic {
        final String s;
        int pos;

        Arithmetic(String s) { this.s = s; }

        BigDecimal sum() {
            BigDecimal v = product();
            while (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                char op = s.charAt(pos++);
                BigDecimal r = product();
                v = op == '+' ? v.add(r) : v.subtract(r);
            }
            return v;
        }

        BigDecimal product() {
            BigDecimal v = power();
            while (pos < s.length() && "*/xX\u00d7\u00f7".indexOf(s.charAt(pos)) >= 0) {
                char op = s.charAt(pos++);
                BigDecimal r = power();
                if (op == '/' || op == '\u00f7') {
                    if (r.signum() == 0) throw new ArithmeticException("division by zero");
                    v = v.divide(r, MathContext.DECIMAL64);
                } else {
                    v = v.multiply(r);
                }
            }
            return v;
        }

        BigDecimal power() {
            BigDecimal base = atom();
            if (pos < s.length() && s.charAt(pos) == '^') {
                pos++;
                BigDecimal exp = power();
                if (exp.stripTrailingZeros().scale() <= 0 && exp.abs().compareTo(BigDecimal.valueOf(999)) <= 0) {
                    int n = exp.intValueExact();
                    if (n >= 0) return base.pow(n);
                    if (base.signum() == 0) throw new ArithmeticException("division by zero");
                    return BigDecimal.ONE.divide(base.pow(-n), MathContext.DECIMAL64);
                }
                double d = Math.pow(base.doubleValue(), exp.doubleValue());
                if (Double.isNaN(d) || Double.isInfinite(d)) throw new ArithmeticException("out of range");
                return new BigDecimal(d, MathContext.DECIMAL64);
            }
            return base;
        }

        BigDecimal atom() {
            if (pos < s.length() && s.charAt(pos) == '(') {
                pos++;
                BigDecimal v = sum();
                if (pos >= s.length() || s.charAt(pos) != ')') throw new IllegalArgumentException("missing )");
                pos++;
                return v;
            }
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
            if (start == pos) throw new IllegalArgumentException("number expected");
            return new BigDecimal(s.substring(start, pos));
        }
    }

    // ---------------------------------------------------------------- JSON

    /** Just enough JSON: objects, arrays, strings, numbers (kept as BigDecimal), true, false, null. */
    static final class Json {
        private final String s;
        private int pos;

        Json(String s) { this.s = s; }

        Object parseDocument() {
            Object v = value();
            skipSpace();
            if (pos != s.length()) throw fail("unexpected text after the value");
            return v;
        }

        private Object value() {
            skipSpace();
            if (pos >= s.length()) throw fail("unexpected end");
            char c = s.charAt(pos);
            switch (c) {
                case '{': return object();
                case '[': return array();
                case '"': return string();
                case 't': return literal("true", Boolean.TRUE);
                case 'f': return literal("false", Boolean.FALSE);
                case 'n': return literal("null", null);
                default:
                    if (c == '-' || (c >= '0' && c <= '9')) return number();
                    throw fail("unexpected character '" + c + "'");
            }
        }

        private Map<String, Object> object() {
            Map<String, Object> map = new LinkedHashMap<>();
            pos++;
            skipSpace();
            if (peek() == '}') { pos++; return map; }
            while (true) {
                skipSpace();
                if (peek() != '"') throw fail("object key expected");
                String key = string();
                skipSpace();
                if (peek() != ':') throw fail("':' expected");
                pos++;
                map.put(key, value());
                skipSpace();
                char c = peek();
                pos++;
                if (c == '}') return map;
                if (c != ',') throw fail("',' or '}' expected");
            }
        }

        private List<Object> array() {
            List<Object> list = new ArrayList<>();
            pos++;
            skipSpace();
            if (peek() == ']') { pos++; return list; }
            while (true) {
                list.add(value());
                skipSpace();
                char c = peek();
                pos++;
                if (c == ']') return list;
                if (c != ',') throw fail("',' or ']' expected");
            }
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            pos++;
            while (true) {
                if (pos >= s.length()) throw fail("unterminated string");
                char c = s.charAt(pos++);
                if (c == '"') return b.toString();
                if (c < 0x20) throw fail("control character in string");
                if (c != '\\') { b.append(c); continue; }
                if (pos >= s.length()) throw fail("unterminated escape");
                char e = s.charAt(pos++);
                switch (e) {
                    case '"': b.append('"'); break;
                    case '\\': b.append('\\'); break;
                    case '/': b.append('/'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'u':
                        if (pos + 4 > s.length()) throw fail("short \\u escape");
                        try {
                            b.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                        } catch (NumberFormatException x) {
                            throw fail("bad \\u escape");
                        }
                        pos += 4;
                        break;
                    default: throw fail("bad escape \\" + e);
                }
            }
        }

        private BigDecimal number() {
            int start = pos;
            if (peek() == '-') pos++;
            while (pos < s.length() && "0123456789.eE+-".indexOf(s.charAt(pos)) >= 0) pos++;
            try {
                return new BigDecimal(s.substring(start, pos));
            } catch (NumberFormatException x) {
                throw fail("bad number");
            }
        }

        private Object literal(String word, Object v) {
            if (!s.startsWith(word, pos)) throw fail("unexpected literal");
            pos += word.length();
            return v;
        }

        private char peek() { return pos < s.length() ? s.charAt(pos) : '\0'; }

        private void skipSpace() {
            while (pos < s.length() && " \t\r\n".indexOf(s.charAt(pos)) >= 0) pos++;
        }

        private IllegalArgumentException fail(String why) {
            return new IllegalArgumentException(why + " at offset " + pos);
        }

        /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof String) {
                quote((String) v, b);
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString());
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else {
                quote(v.toString(), b);
            }
        }

        private static void quote(String s, StringBuilder b) {
            b.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    case '\b': b.append("\\b"); break;
                    case '\f': b.append("\\f"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        }
    }
}
