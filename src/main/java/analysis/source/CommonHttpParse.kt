package analysis.source

/**
 * The parser for every analysis source entry id other than 3 (FLVCD-style) and 4 (WebView): it asks
 * the generic JSON parse service (ApiService.get, entry url + page url) for the stream, which is
 * what UrlSourceParser does.
 */
typealias CommonHttpParse = UrlSourceParser
