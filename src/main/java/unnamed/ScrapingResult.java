package unnamed;

/** What the plug-in engine gives for a scraped result page: each found item is a SingleResult. */
public abstract class ScrapingResult {
}
