// Stands in for the Pay Phone app's REST backend (the server under .../payphone/restserver/).
// A test stand-in: the data lives in memory as org.json tables, seeded at each start from
// stubs/backend/seed.json; every reply is computed from those tables.
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendStub {

    private static final Object NULL = JSONObject.NULL;

    private final HttpServer server;
    private final String basePath;
    /** Table name -> JSONArray of rows. */
    private final JSONObject db;

    private BackendStub(String baseUrl) throws Exception {
        URI uri = URI.create(baseUrl);
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        basePath = path.endsWith("/") ? path : path + "/";
        db = loadSeed();
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(basePath, this::handle);
        server.start();
    }

    /** Binds the host and port of baseUrl and serves the routes under its path, freshly seeded. */
    public static BackendStub start(String baseUrl) {
        try {
            return new BackendStub(baseUrl);
        } catch (Exception e) {
            throw new RuntimeException("backend stub could not start at " + baseUrl, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The live rows of one table (created empty when it does not exist yet). */
    public synchronized JSONArray table(String name) {
        JSONArray rows = db.optJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            put(db, name, rows);
        }
        return rows;
    }

    private static JSONObject loadSeed() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        JSONObject seed = new JSONObject(text);
        // The states carry their city names; they become the "cidades" table.
        JSONArray cidades = new JSONArray();
        JSONArray estados = seed.getJSONArray("estados");
        for (int i = 0; i < estados.length(); i++) {
            JSONObject estado = estados.getJSONObject(i);
            JSONArray nomes = (JSONArray) estado.remove("cidades");
            for (int j = 0; nomes != null && j < nomes.length(); j++) {
                cidades.put(row("cidade_id", cidades.length() + 1, "estado_id", estado.get("estado_id"),
                        "nome", nomes.getString(j)));
            }
        }
        put(seed, "cidades", cidades);
        return seed;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestURI().getPath();
            route = route.length() > basePath.length() ? route.substring(basePath.length()) : "";
            if (route.endsWith("/")) route = route.substring(0, route.length() - 1);
            if (route.startsWith("public/")) {
                servePublic(ex, route);
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JSONObject reply;
            synchronized (this) {
                reply = dispatch(ex.getRequestMethod(), route, p);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    reply("500", "Erro interno: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** Only ppcode_usuario/<qrcode>.png of a known user exists: a QR image of that code. */
    private void servePublic(HttpExchange ex, String route) throws Exception {
        String prefix = "public/upload/ppcode_usuario/";
        String code = route.startsWith(prefix) && route.endsWith(".png")
                ? route.substring(prefix.length(), route.length() - 4) : null;
        boolean known;
        synchronized (this) {
            known = code != null && !code.isEmpty() && find("usuarios", "us_qrcode", code) != null;
        }
        if (!known) {
            send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(matrix, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private JSONObject dispatch(String method, String route, Map<String, String> p) throws Exception {
        switch (route) {
            // The password travels in the body, never in the address.
            case "apiusuarios/login": return "POST".equals(method) ? login(p) : reply("405", "Use POST.");
            case "apiusuarios/loginfacebook": return loginFacebook(p);
            case "apiusuarios/geralinkredefinicao": return resetLink(p);
            case "apiusuarios/cadastrar": return register(p);
            case "apiusuarios/usuario": return profile(p);
            case "apiusuarios/atualizar": return updateProfile(p);
            case "apiusuarios/atualizarregid": return updateRegid(p);
            case "apiusuarios/atualizarconfig": return updateConfig(p);
            case "apicidades/cidades": return cities(p);
            case "apimesa/abrirmesa": return openTable(p);
            case "apimesa/trocarmesa": return switchTable(p);
            case "apimesa/usuariosmesa": return tablePeople(p);
            case "apimesa/mesasabertasappusuario": return openTables(p);
            case "apimesa/consumoappusuario": return consumption(p);
            case "apimesa/historicoconsumo": return history(p);
            case "apimesa/fazerpedido": return placeOrder(p);
            case "apifuncionarios/chamargarcom": return callWaiter(p);
            case "apimusicas/musicasappuser": return songs(p);
            case "apimusicas/pedirmusica": return requestSong(p);
            case "apicardapio/cardapioappusuario": return menu(p);
            default: return reply("404", "Rota não encontrada: " + route);
        }
    }

    // ---------------------------------------------------------------- apiusuarios

    private JSONObject login(Map<String, String> p) throws Exception {
        JSONObject u = userByEmail(p.get("email"));
        if (u == null || u.isNull("us_senha") || !u.getString("us_senha").equals(p.get("pass"))) {
            return reply("401", "Email ou senha inválidos.");
        }
        return loginReply(u);
    }

    private JSONObject loginFacebook(Map<String, String> p) throws Exception {
        String fbId = p.get("facebook_id");
        if (blank(fbId)) return reply("401", "Conta do Facebook inválida.");
        JSONObject u = find("usuarios", "facebook_id", fbId);
        if (u == null) {
            u = userByEmail(p.get("email"));
            if (u != null) {
                if (!u.isNull("facebook_id")) {
                    return reply("401", "Este email já está vinculado a outra conta do Facebook.");
                }
                put(u, "facebook_id", fbId);
            }
        }
        if (u == null) {
            String genero = p.get("genero");
            if ("male".equalsIgnoreCase(genero)) genero = "Masculino";
            else if ("female".equalsIgnoreCase(genero)) genero = "Feminino";
            int id = nextId("usuarios", "usuario_id");
            u = row("usuario_id", id, "us_nome", p.get("nome"), "us_email", blankNull(p.get("email")),
                    "us_senha", null, "us_qrcode", newQrcode(id), "us_status", null, "us_foto", null,
                    "us_foto_facebook", blankNull(p.get("foto")), "us_cpf", null, "us_celular", null,
                    "us_data_nasc", convertDate(p.get("data_nasc"), "MM/dd/yyyy"), "us_estado", null,
                    "us_cidade", null, "us_data_cadastro", now(), "us_notificacao", "true",
                    "us_genero", blankNull(genero), "facebook_id", fbId, "regid", null);
            table("usuarios").put(u);
        }
        return loginReply(u);
    }

    private JSONObject loginReply(JSONObject u) throws Exception {
        return reply("200", new JSONArray().put(pick(u, "usuario_id", "us_qrcode")));
    }

    private JSONObject resetLink(Map<String, String> p) throws Exception {
        JSONObject u = userByEmail(p.get("email"));
        if (u == null) return reply("401", "Email não cadastrado.");
        table("redefinicoes").put(row("redefinicao_id", nextId("redefinicoes", "redefinicao_id"),
                "usuario_id", u.get("usuario_id"), "email", u.get("us_email"),
                "token", UUID.randomUUID().toString(), "data", now()));
        return reply("200", "Enviamos um link de redefinição de senha para seu email.");
    }

    private JSONObject register(Map<String, String> p) throws Exception {
        if (blank(p.get("nome")) || blank(p.get("email")) || blank(p.get("senha"))) {
            return reply("401", "Preencha os campos obrigatórios.");
        }
        if (userByEmail(p.get("email")) != null) return reply("401", "Email já cadastrado.");
        String nasc = convertDate(p.get("data_nasc"), "dd/MM/yyyy");
        if (nasc == null) return reply("401", "Data de nascimento inválida.");
        int id = nextId("usuarios", "usuario_id");
        table("usuarios").put(row("usuario_id", id, "us_nome", p.get("nome"), "us_email", p.get("email").trim(),
                "us_senha", p.get("senha"), "us_qrcode", newQrcode(id), "us_status", null, "us_foto", null,
                "us_cpf", blankNull(p.get("cpf")), "us_celular", blankNull(p.get("celular")),
                "us_data_nasc", nasc, "us_estado", blankNull(p.get("estado")), "us_cidade", blankNull(p.get("cidade")),
                "us_data_cadastro", now(), "us_notificacao", "true", "us_genero", blankNull(p.get("genero")),
                "facebook_id", null, "regid", null));
        return reply("200", "Cadastro realizado com sucesso!");
    }

    private JSONObject profile(Map<String, String> p) throws Exception {
        JSONObject u = user(p);
        if (u == null) return reply("401", "Usuário não encontrado.");
        JSONObject out = reply("200", new JSONArray().put(pick(u, "usuario_id", "us_qrcode", "us_nome", "us_status",
                "us_foto", "us_cpf", "us_email", "us_celular", "us_data_nasc", "us_estado", "us_cidade",
                "us_data_cadastro", "us_notificacao", "us_genero")));
        JSONObject estado = u.isNull("us_estado") ? null : find("estados", "nome", u.getString("us_estado"));
        put(out, "status2", estado == null ? new JSONArray() : citiesOf(estado));
        return out;
    }

    private JSONObject updateProfile(Map<String, String> p) throws Exception {
        JSONObject u = find("usuarios", "usuario_id", p.get("id"));
        if (u == null) return reply("401", "Usuário não encontrado.");
        String email = p.get("email");
        if (blank(p.get("nome")) || blank(email)) return reply("401", "Preencha os campos obrigatórios.");
        JSONObject other = userByEmail(email);
        if (other != null && other != u) return reply("401", "Email já cadastrado.");
        String nasc = convertDate(p.get("data_nasc"), "dd/MM/yyyy");
        if (nasc == null) return reply("401", "Data de nascimento inválida.");
        put(u, "us_nome", p.get("nome"));
        put(u, "us_status", blankNull(p.get("status")));
        put(u, "us_cpf", blankNull(p.get("cpf")));
        put(u, "us_data_nasc", nasc);
        put(u, "us_celular", blankNull(p.get("celular")));
        put(u, "us_email", email.trim());
        put(u, "us_genero", blankNull(p.get("genero")));
        put(u, "us_estado", blankNull(p.get("estado")));
        put(u, "us_cidade", blankNull(p.get("cidade")));
        return reply("200", "Perfil atualizado com sucesso!");
    }

    private JSONObject updateRegid(Map<String, String> p) throws Exception {
        JSONObject u = find("usuarios", "usuario_id", p.get("id"));
        if (u == null) return reply("401", "Usuário não encontrado.");
        put(u, "regid", blankNull(p.get("regid")));
        return reply("200", "Registro de notificações atualizado.");
    }

    private JSONObject updateConfig(Map<String, String> p) throws Exception {
        JSONObject u = find("usuarios", "usuario_id", p.get("id"));
        if (u == null) return reply("401", "Usuário não encontrado.");
        put(u, "us_notificacao", "true".equals(p.get("status")) ? "true" : "false");
        return reply("200", "Configuração salva.");
    }

    // ---------------------------------------------------------------- apicidades

    private JSONObject cities(Map<String, String> p) throws Exception {
        JSONObject estado = find("estados", "estado_id", p.get("estado"));
        if (estado == null) return reply("401", "Estado não encontrado.");
        return reply("200", citiesOf(estado));
    }

    private JSONArray citiesOf(JSONObject estado) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : all("cidades", "estado_id", estado.get("estado_id"))) {
            out.put(pick(c, "cidade_id", "nome"));
        }
        return out;
    }

    // ---------------------------------------------------------------- apimesa

    private JSONObject openTable(Map<String, String> p) throws Exception {
        JSONObject mesa = find("mesas", "me_qrcode", p.get("mesa_qrcode"));
        if (mesa == null) return reply("401", "Mesa não encontrada.");
        JSONObject u = user(p);
        if (u == null) return reply("401", "Usuário não encontrado.");
        JSONObject seat = seatOf(u);
        if (seat != null) {
            if (same(seat.get("mesa_generica_id"), mesa.get("mesa_generica_id"))) {
                return reply("200", "Você já está nesta mesa.");
            }
            JSONObject status = row("mesa_generica_atual", seat.getInt("mesa_generica_id"),
                    "mesa_generica_nova", mesa.getString("me_qrcode"));
            return reply("402", status);
        }
        sit(u, mesa);
        return reply("200", "Mesa " + mesa.getString("me_numero") + " aberta. Bem-vindo!");
    }

    private JSONObject switchTable(Map<String, String> p) throws Exception {
        JSONObject u = user(p);
        if (u == null) return reply("401", "Usuário não encontrado.");
        JSONObject seat = seatOf(u);
        if (seat == null || !same(seat.get("mesa_generica_id"), p.get("mesa_generica_atual_id"))) {
            return reply("401", "Você não está mais nesta mesa.");
        }
        JSONObject mesa = find("mesas", "me_qrcode", p.get("mesa_generica_nova_qrcode"));
        if (mesa == null) return reply("401", "Mesa não encontrada.");
        removeRow("mesa_usuarios", seat);
        sit(u, mesa);
        return reply("200", "Você agora está na mesa " + mesa.getString("me_numero") + ".");
    }

    private void sit(JSONObject u, JSONObject mesa) throws Exception {
        table("mesa_usuarios").put(row("mesa_usuario_id", nextId("mesa_usuarios", "mesa_usuario_id"),
                "mesa_generica_id", mesa.get("mesa_generica_id"), "usuario_id", u.get("usuario_id"),
                "convidado_id", null, "me_fechada", 0));
    }

    private JSONObject tablePeople(Map<String, String> p) throws Exception {
        Object mesaId;
        if (p.containsKey("usuario_qrcode")) {
            JSONObject u = user(p);
            JSONObject seat = u == null ? null : seatOf(u);
            if (seat == null) return reply("401", "Você não está em uma mesa.");
            mesaId = seat.get("mesa_generica_id");
        } else {
            mesaId = p.get("mesa_generica_id");
        }
        JSONObject mesa = find("mesas", "mesa_generica_id", mesaId);
        List<JSONObject> seats = mesa == null ? new ArrayList<>() : all("mesa_usuarios", "mesa_generica_id", mesaId);
        if (seats.isEmpty()) return reply("401", "Não há ninguém nesta mesa.");
        JSONArray people = new JSONArray();
        for (JSONObject s : seats) {
            JSONObject r = row("mesa_generica_id", mesa.get("mesa_generica_id"), "mesa_usuario_id", s.get("mesa_usuario_id"),
                    "me_fechada", s.get("me_fechada"));
            JSONObject u = s.isNull("usuario_id") ? null : find("usuarios", "usuario_id", s.get("usuario_id"));
            JSONObject c = s.isNull("convidado_id") ? null : find("convidados", "convidado_id", s.get("convidado_id"));
            copy(u, r, "usuario_id", "us_qrcode", "us_nome", "us_status", "us_foto");
            copy(c, r, "convidado_id", "co_nome");
            people.put(r);
        }
        JSONObject out = reply("200", people);
        put(out, "status2", new JSONArray().put(row("me_numero", mesa.get("me_numero"), "quantidade", seats.size())));
        return out;
    }

    private JSONObject openTables(Map<String, String> p) throws Exception {
        if (user(p) == null) return reply("401", "Usuário não encontrado.");
        JSONArray out = new JSONArray();
        JSONArray mesas = table("mesas");
        for (int i = 0; i < mesas.length(); i++) {
            JSONObject mesa = mesas.getJSONObject(i);
            int n = all("mesa_usuarios", "mesa_generica_id", mesa.get("mesa_generica_id")).size();
            if (n > 0) {
                out.put(row("mesa_generica_id", mesa.get("mesa_generica_id"), "me_numero", mesa.get("me_numero"),
                        "qtd_usuarios", n));
            }
        }
        return out.length() == 0 ? reply("401", "Nenhuma mesa aberta.") : reply("200", out);
    }

    private JSONObject consumption(Map<String, String> p) throws Exception {
        JSONObject u = user(p);
        JSONObject seat = u == null ? null : seatOf(u);
        if (seat == null) return reply("401", "Você não está em uma mesa.");
        JSONArray lines = new JSONArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject o : all("pedidos", "mesa_generica_id", seat.get("mesa_generica_id"))) {
            List<JSONObject> shares = all("pedido_divisao", "pedido_id", o.get("pedido_id"));
            boolean mine = false;
            for (JSONObject s : shares) mine |= same(s.get("usuario_id"), u.get("usuario_id"));
            if (!mine) continue;
            BigDecimal share = lineTotal(o).divide(BigDecimal.valueOf(shares.size()), 2, RoundingMode.HALF_EVEN);
            sum = sum.add(share);
            JSONObject line = orderLine(o);
            put(line, "total", share.doubleValue());
            lines.put(line);
        }
        JSONObject out = reply("200", new JSONArray().put(pick(table("empresa").getJSONObject(0), "em_nome", "em_logo")));
        put(out, "status2", lines);
        put(out, "status3", new JSONArray().put(row("total", lines.length() == 0 ? null : sum.doubleValue())));
        return out;
    }

    private JSONObject history(Map<String, String> p) throws Exception {
        JSONObject u = user(p);
        JSONObject seat = u == null ? null : seatOf(u);
        if (seat == null) return reply("401", "Você não está em uma mesa.");
        JSONArray lines = new JSONArray();
        for (JSONObject o : all("pedidos", "mesa_generica_id", seat.get("mesa_generica_id"))) {
            JSONObject line = orderLine(o);
            JSONObject by = o.isNull("usuario_id") ? null : find("usuarios", "usuario_id", o.get("usuario_id"));
            put(line, "us_nome", by == null ? null : by.get("us_nome"));
            put(line, "me_data_pedido", o.get("me_data_pedido"));
            put(line, "total", lineTotal(o).setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            lines.put(line);
        }
        return lines.length() == 0 ? reply("401", "Nenhum pedido.") : reply("200", lines);
    }

    /** The fields shared by consumption and history: a menu item fills the "1" fields, an extra the "2" ones. */
    private JSONObject orderLine(JSONObject o) throws Exception {
        boolean item = !o.isNull("cardapio_id");
        JSONObject what = item ? find("cardapio", "item_id", o.get("cardapio_id"))
                : find("cardapio_outros", "cardapio_outros_id", o.get("cardapio_outros_id"));
        Object name = what == null ? "Item removido" : what.get("ca_nome");
        return row("cardapio_id", item ? o.get("cardapio_id") : null,
                "cardapio_outros_id", item ? null : o.get("cardapio_outros_id"),
                "mesa_generica_id", o.get("mesa_generica_id"),
                "ca_nome1", item ? name : null, "quantidade1", item ? o.get("quantidade") : null,
                "ca_nome2", item ? null : name, "quantidade2", item ? null : o.get("quantidade"),
                "me_valor", o.get("me_valor"), "me_validado", o.get("me_validado"));
    }

    private static BigDecimal lineTotal(JSONObject o) throws Exception {
        return new BigDecimal(String.valueOf(o.get("me_valor"))).multiply(BigDecimal.valueOf(o.getInt("quantidade")));
    }

    private JSONObject placeOrder(Map<String, String> p) throws Exception {
        JSONObject u = user(p);
        if (u == null) return reply("401", "Usuário não encontrado.");
        Object mesaId;
        if (num(p.get("mesa_generica_id")) > 0) {
            mesaId = p.get("mesa_generica_id");
        } else {
            JSONObject seat = seatOf(u);
            if (seat == null) return reply("401", "Você não está em uma mesa.");
            mesaId = seat.get("mesa_generica_id");
        }
        JSONObject mesa = find("mesas", "mesa_generica_id", mesaId);
        if (mesa == null) return reply("401", "Mesa não encontrada.");
        JSONObject item = find("cardapio", "item_id", p.get("cardapio_id"));
        if (item == null) return reply("401", "Item do cardápio não encontrado.");
        int qtd = num(p.get("quantidade"));
        if (qtd < 1) return reply("401", "Quantidade inválida.");
        List<JSONObject> shares = new ArrayList<>();
        for (String code : split(p.get("usuarios"))) {
            JSONObject who = find("usuarios", "us_qrcode", code);
            JSONObject seat = who == null ? null : seatOf(who);
            if (seat == null || !same(seat.get("mesa_generica_id"), mesa.get("mesa_generica_id"))) {
                return reply("401", "Usuário " + code + " não está nesta mesa.");
            }
            shares.add(row("pedido_divisao_id", null, "pedido_id", null, "usuario_id", who.get("usuario_id"), "convidado_id", null));
        }
        for (String id : split(p.get("convidados"))) {
            JSONObject seat = find("mesa_usuarios", "convidado_id", id);
            if (seat == null || !same(seat.get("mesa_generica_id"), mesa.get("mesa_generica_id"))) {
                return reply("401", "Convidado " + id + " não está nesta mesa.");
            }
            shares.add(row("pedido_divisao_id", null, "pedido_id", null, "usuario_id", null, "convidado_id", seat.get("convidado_id")));
        }
        if (shares.isEmpty()) return reply("401", "Selecione quem vai dividir o pedido.");
        int pedidoId = nextId("pedidos", "pedido_id");
        table("pedidos").put(row("pedido_id", pedidoId, "mesa_generica_id", mesa.get("mesa_generica_id"),
                "cardapio_id", item.get("item_id"), "cardapio_outros_id", null, "quantidade", qtd,
                "me_valor", item.get("ca_preco"), "usuario_id", u.get("usuario_id"),
                "me_data_pedido", now(), "me_validado", 0));
        for (JSONObject s : shares) {
            put(s, "pedido_divisao_id", nextId("pedido_divisao", "pedido_divisao_id"));
            put(s, "pedido_id", pedidoId);
            table("pedido_divisao").put(s);
        }
        return reply("200", "Pedido enviado!");
    }

    // ---------------------------------------------------------------- other apis

    private JSONObject callWaiter(Map<String, String> p) throws Exception {
        JSONObject u = user(p);
        JSONObject seat = u == null ? null : seatOf(u);
        if (seat == null) return reply("401", "Você não está em uma mesa.");
        JSONObject mesa = find("mesas", "mesa_generica_id", seat.get("mesa_generica_id"));
        table("chamadas_garcom").put(row("chamada_id", nextId("chamadas_garcom", "chamada_id"),
                "mesa_generica_id", mesa.get("mesa_generica_id"), "usuario_id", u.get("usuario_id"), "ch_data", now()));
        return reply("200", "O garçom está a caminho da mesa " + mesa.getString("me_numero") + "!");
    }

    private JSONObject songs(Map<String, String> p) throws Exception {
        if (user(p) == null) return reply("401", "Usuário não encontrado.");
        JSONArray out = new JSONArray();
        JSONArray musicas = table("musicas");
        for (int i = 0; i < musicas.length(); i++) {
            out.put(pick(musicas.getJSONObject(i), "musica_id", "mu_nome", "mu_artista", "mu_foto_album"));
        }
        return reply("200", out);
    }

    private JSONObject requestSong(Map<String, String> p) throws Exception {
        JSONObject u = user(p);
        if (u == null) return reply("401", "Usuário não encontrado.");
        JSONObject song = find("musicas", "musica_id", p.get("musica_id"));
        if (song == null) return reply("401", "Música não encontrada.");
        for (JSONObject r : all("pedidos_musica", "usuario_id", u.get("usuario_id"))) {
            if (same(r.get("musica_id"), song.get("musica_id"))) return reply("401", "Você já pediu essa música.");
        }
        JSONObject seat = seatOf(u);
        table("pedidos_musica").put(row("pedido_musica_id", nextId("pedidos_musica", "pedido_musica_id"),
                "musica_id", song.get("musica_id"), "usuario_id", u.get("usuario_id"),
                "mesa_generica_id", seat == null ? null : seat.get("mesa_generica_id"), "pm_data", now()));
        return reply("200", "Música pedida!");
    }

    private JSONObject menu(Map<String, String> p) throws Exception {
        if (user(p) == null) return reply("401", "Usuário não encontrado.");
        JSONArray items = new JSONArray();
        JSONArray cardapio = table("cardapio");
        for (int i = 0; i < cardapio.length(); i++) {
            items.put(pick(cardapio.getJSONObject(i), "item_id", "categoria_id", "ca_nome", "ca_descricao", "ca_preco"));
        }
        JSONArray cats = new JSONArray();
        JSONArray categorias = table("categorias");
        for (int i = 0; i < categorias.length(); i++) {
            cats.put(pick(categorias.getJSONObject(i), "categoria_id", "ca_nome"));
        }
        JSONObject out = reply("200", items);
        put(out, "status2", cats);
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject user(Map<String, String> p) throws Exception {
        return find("usuarios", "us_qrcode", p.get("usuario_qrcode"));
    }

    private JSONObject userByEmail(String email) throws Exception {
        if (blank(email)) return null;
        JSONArray rows = table("usuarios");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject u = rows.getJSONObject(i);
            if (!u.isNull("us_email") && u.getString("us_email").equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    private JSONObject seatOf(JSONObject u) throws Exception {
        return find("mesa_usuarios", "usuario_id", u.get("usuario_id"));
    }

    private String newQrcode(int id) throws Exception {
        String code = "PP" + (1000 + id);
        while (find("usuarios", "us_qrcode", code) != null) {
            code = "PP" + (1000 + id) + UUID.randomUUID().toString().substring(0, 4).toUpperCase();
        }
        return code;
    }

    /** First row whose column equals the value (compared as text, so 1 matches "1"); null for none. */
    private JSONObject find(String table, String key, Object value) throws Exception {
        List<JSONObject> rows = all(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<JSONObject> all(String table, String key, Object value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (!r.isNull(key) && same(r.get(key), value)) out.add(r);
        }
        return out;
    }

    private void removeRow(String table, JSONObject row) throws Exception {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.opt(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    private int nextId(String table, String key) throws Exception {
        int max = 0;
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) max = Math.max(max, rows.getJSONObject(i).optInt(key));
        return max + 1;
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null || a == NULL || b == NULL) return false;
        return String.valueOf(a).trim().equals(String.valueOf(b).trim());
    }

    private static JSONObject reply(String code, Object status) {
        return row("code", code, "status", status);
    }

    /** A row from key/value pairs; Java null becomes JSON null. */
    private static JSONObject row(Object... kv) {
        JSONObject r = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(r, (String) kv[i], kv[i + 1]);
        return r;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject r = new JSONObject();
        copy(from, r, keys);
        return r;
    }

    /** Copies the keys (JSON null for a missing source or value). */
    private static void copy(JSONObject from, JSONObject to, String... keys) {
        for (String k : keys) put(to, k, from == null ? null : from.opt(k));
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? NULL : value);
        } catch (Exception e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String blankNull(String s) {
        return blank(s) ? null : s.trim();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static LinkedHashSet<String> split(String s) {
        LinkedHashSet<String> out = new LinkedHashSet<>();
        if (s != null) {
            for (String part : s.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    /** A date in the given pattern as yyyy-MM-dd; null when blank or not a real date. */
    private static String convertDate(String text, String pattern) {
        if (blank(text)) return null;
        try {
            SimpleDateFormat in = new SimpleDateFormat(pattern);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(text.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
